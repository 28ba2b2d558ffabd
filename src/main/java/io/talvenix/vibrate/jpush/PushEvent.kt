/*
 * Mutable holder for a push message's type, sender, recipient and send time.
 */
package io.talvenix.vibrate.jpush

/**
 * 描述：推送事件
 */
class PushEvent {

    var msgType: String? = null
    var from: String? = null

    var to: String? = null

    var time: Long? = null
}
