/*
 * Message posted on EventBus by PushMsgHandler; mode and level default to -1.
 */
package io.talvenix.vibrate.entity

data class VibrateMsg(val type: String, val mode: Int = -1, val level: Int = -1)
