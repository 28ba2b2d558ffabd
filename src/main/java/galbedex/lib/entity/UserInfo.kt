package galbedex.lib.entity

/**
 * username is the phone number once one is bound; vipExpires is in milliseconds.
 */
class UserInfo {
    var id: String? = null
    var username: String? = null
    var nickname: String? = null
    var vipExpires: Long? = null
}
