/*
 * Receives GeTui pass-through messages. The payload bytes are decoded as UTF-8 JSON and parsed
 * into a PushEvent. The event is tagged with the platform name and handed, with the raw JSON, to
 * PushMsgHandler on the main thread. The client ID callback is only logged.
 */
package io.talvenix.vibrate.push.getui

import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.wandersnail.commons.util.Logger

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTTransmitMessage

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.entity.PushEvent
import io.talvenix.vibrate.push.PushMsgHandler

import kotlin.text.Charsets

/**
 * 个推IntentService
 */
class GeTuiIntentService : GTIntentService() {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls the
     * callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        Logger.i(TAG, "收到CID: $clientId")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage) {
        try {
            val jsonStr = String(msg.payload, Charsets.UTF_8)
            Logger.d(TAG, "透传消息: $jsonStr")
            val event = MyApplication.gson.fromJson(jsonStr, PushEvent::class.java)
            if (event != null) {
                // The try block has already ended when this runs, so exceptions from handleMsg are
                // not caught here.
                handler.post {
                    event.pushPlatform = "个推"
                    PushMsgHandler.handleMsg(context, event, jsonStr)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "解析推送消息失败", e)
        }
    }

    companion object {
        private const val TAG = "GeTuiIntentService"
    }
}
