package galbedex.lib.entity

/**
 * Sign-in result of Douyin, sent to the server to log in.
 */
class DouYinLoginReq : OpenPlatformUserInfo()
