package galbedex.lib.entity

/**
 * What a third-party sign-in hands back about its user.
 */
open class OpenPlatformUserInfo {
    var openId: String? = null
    var nickname: String? = null
}
