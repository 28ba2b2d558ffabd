package galbedex.lib.entity

/**
 * The partner's side of a couple, as seen by the signed-in user.
 */
class OtherHalfInfo {
    var coupleId: Int? = null
    var id: String? = null
    var location: String? = null
    var username: String? = null
    var nickname: String? = null
    var vipExpires: Long? = null
}
