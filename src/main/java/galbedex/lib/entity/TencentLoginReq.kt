package galbedex.lib.entity

/**
 * Sign-in result of WeChat or QQ, sent to the server to log in.
 */
class TencentLoginReq : OpenPlatformUserInfo()
