/*
 * Answer of a login, which Api hands to AppUtils.saveLogin.
 */
package galbedex.lib.entity

class LoginResp {
    var token: String? = null
    var userInfo: UserInfo? = null
}
