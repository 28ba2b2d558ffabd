/*
 * Receives JPush callbacks. Tag, alias, tag-check and mobile-number results go to the
 * TagAliasOperatorHelper singleton before the base implementation runs. Custom messages and
 * arriving notifications both pass through processCustomMessage, where only the extras string is
 * parsed into a PushEvent. The event is tagged with the platform name and passed, with the raw
 * JSON, to PushMsgHandler on the calling thread, without the main-thread post used on the GeTui
 * path.
 */
package io.talvenix.vibrate.push.jiguang

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import cn.wandersnail.commons.util.Logger

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.entity.PushEvent
import io.talvenix.vibrate.push.PushMsgHandler

/**
 * 推送消息接收者
 */
class PushMessageReceiver : JPushMessageReceiver() {

    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, message)
        super.onAliasOperatorResult(context, message)
    }

    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, message)
        super.onCheckTagOperatorResult(context, message)
    }

    /**
     * 处理自定义消息
     *
     * @param context Context
     * @param isNotify 是否是通知
     * @param msgId 消息id
     * @param title 消息标题
     * @param content 消息内容
     * @param extra 消息扩展
     */
    private fun processCustomMessage(context: Context?, isNotify: Boolean, msgId: String, title: String?, content: String?, extra: String?) {
        // isNotify, title and content are only logged, and nothing else here reads them.
        Logger.d(TAG, "isNotify = $isNotify, msgId = $msgId, title = $title, msgContent = $content, extras = $extra")
        try {
            // Null extras are skipped. A parse failure or an exception from handleMsg itself lands
            // in the catch and is only logged.
            if (extra != null) {
                val event = MyApplication.gson.fromJson(extra, PushEvent::class.java)
                if (event != null) {
                    event.pushPlatform = "极光推送"
                    PushMsgHandler.handleMsg(context, event, extra)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "解析推送消息失败", e)
        }
    }

    /**
     * A null custom message is ignored, and its extra field is the only part that gets parsed.
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        if (customMessage != null) {
            val msgId = customMessage.messageId
            processCustomMessage(context, false, msgId, customMessage.title, customMessage.message, customMessage.extra)
        }
    }

    override fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, message)
        super.onMobileNumberOperatorResult(context, message)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Logger.v(TAG, "[onNotifyMessageArrived] $message")
        // Arriving notifications reuse the custom-message path, so a PushEvent in the notification
        // extras is handled the same way as a pass-through one.
        val msgId = message.msgId
        processCustomMessage(context, true, msgId, message.notificationTitle, message.notificationContent, message.notificationExtras)
    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, message)
        super.onTagOperatorResult(context, message)
    }

    companion object {
        private const val TAG = "PushMessageReceiver"
    }
}
