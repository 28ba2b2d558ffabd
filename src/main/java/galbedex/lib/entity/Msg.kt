package galbedex.lib.entity

/**
 * A message to the user; type 1 is a bind request whose extras hold requesterId and requesterUsername.
 */
class Msg {
    var id: Int = 0
    var type: Int = 0
    var extras: String = ""
}
