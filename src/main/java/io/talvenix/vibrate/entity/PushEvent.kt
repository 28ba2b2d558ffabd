/*
 * Holds the fields of an incoming push message; isValid requires a msgType and, when pushTime is
 * set, less than 5000 ms elapsed since it.
 */
package io.talvenix.vibrate.entity

class PushEvent {
    var from: String? = null
    var to: String? = null
    var appId: String? = null
    var time: Long? = null
    var pushTime: Long? = null
    var msgNo: String? = null
    var msgType: String? = null
    var pushPlatform = ""

    fun isValid(): Boolean {
        return pushTime?.let {
            msgType != null && System.currentTimeMillis() - it < 5000
        } ?: (msgType != null)
    }
}
