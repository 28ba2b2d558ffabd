/*
 * Turns JPush custom messages and arrived notifications into vibration commands for the
 * interactive screen. Both paths funnel into processCustomMessage, which parses the extras JSON
 * into a PushEvent and drops events older than 8 seconds. It then dispatches on msgType. A start
 * request either posts a VibrateMsg on EventBus to an open InteractiveActivity, or opens that
 * activity in passive mode. Stop and status messages are forwarded only when that activity is
 * present. Tag, alias and mobile-number results go to TagAliasOperatorHelper before the base
 * implementation runs.
 */
package io.talvenix.vibrate.jpush

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.github.commons.base.a_2
import com.github.commons.util.l_2
import com.google.gson.JsonParser

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.entity.VibrateMsg
import io.talvenix.vibrate.ui.interactive.InteractiveActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import io.talvenix.vibrate.utils.JumpUtils

import org.greenrobot.eventbus.EventBus

/**
 * 描述：JPush 消息接收器
 */

class PushMessageReceiver : JPushMessageReceiver() {

    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    /**
     * The helper sees the result first, then the base receiver; the same order applies to the tag,
     * check-tag and mobile-number callbacks.
     */
    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, message)
        super.onAliasOperatorResult(context, message)
    }

    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, message)
        super.onCheckTagOperatorResult(context, message)
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        l_2.f(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onConnected(context: Context?, connected: Boolean) {
        l_2.f(TAG, "[onConnected] $connected")
    }

    /**
     * A null CustomMessage is dropped; isNotify = false only changes the log line, since routing
     * depends on extras alone.
     */
    override fun onMessage(context: Context?, message: CustomMessage?) {
        if (message != null) {
            processCustomMessage(
                context,
                false,
                message.messageId,
                message.title,
                message.message,
                message.extra
            )
        }
    }

    override fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, message)
        super.onMobileNumberOperatorResult(context, message)
    }

    /**
     * Multi-action clicks and opened notifications trigger nothing here; all work happens on
     * arrival.
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent) {
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        l_2.f(TAG, "[onNotifyMessageArrived] $message")
        // Notifications take the same path as custom messages, so a notification with matching
        // extras also drives vibration.
        processCustomMessage(
            context,
            true,
            message.msgId,
            message.notificationTitle,
            message.notificationContent,
            message.notificationExtras
        )
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        l_2.f(TAG, "[onNotifyMessageDismiss] $message")
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
    }

    override fun onRegister(context: Context?, registrationId: String) {
        l_2.f(TAG, "[onRegister] $registrationId")
    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, message)
        super.onTagOperatorResult(context, message)
    }

    /**
     * Every failure on this path, from malformed JSON to a missing mode field, ends in the catch
     * below, so one bad message never reaches the JPush caller.
     */
    private fun processCustomMessage(
        context: Context?,
        isNotify: Boolean,
        msgId: String,
        title: String?,
        msgContent: String?,
        extras: String?
    ) {
        l_2.d(
            TAG,
            "isNotify = $isNotify, msgId = $msgId, title = $title, msgContent = $msgContent, extras = $extras"
        )

        try {
            // Null extras yield no event, and then nothing happens.
            val info = if (extras != null) {
                MyApplication.gson.fromJson(extras, PushEvent::class.java)
            } else {
                null
            }
            if (info != null && context != null) {
                // 如果时间超过8秒
                if (System.currentTimeMillis() - (info.time ?: 0) > 8 * 1000) {
                    // For example, time = now − 9000 gives 9000 > 8000, so the message is skipped.
                    // A null time counts as 0, so an event without time is always treated as
                    // stale.
                    l_2.d(TAG, "消息超过8秒，忽略")
                    return
                }

                // Any other msgType, including null, matches no branch and is ignored.
                when (info.msgType) {
                    "startVibrate" -> {
                        // When the main screen is not active, the start request is not acted on;
                        // the app is brought up from the splash screen instead.
                        if (JumpUtils.isMainActive()) {
                            // 只处理来自对象的消息
                            val halfId = MyApplication.instance.halfInfo?.id
                            // If halfInfo is absent, halfId is null, which passes only for an
                            // event whose from is also null.
                            if (halfId != info.from) {
                                l_2.d(TAG, "消息不是来自对象，忽略")
                                return
                            }
                            // PushEvent has no mode field, so mode is read again from the raw
                            // extras. A missing key or a non-numeric value throws and is caught
                            // below.
                            val mode = JsonParser.parseString(extras).asJsonObject.get("mode").asString.toInt()
                            if (interactionActive()) {
                                // msgType cannot be null here because this branch matched a string
                                // literal.
                                EventBus.getDefault().post(VibrateMsg(info.msgType!!, mode))
                            } else {
                                JumpUtils.goInteractive(context, passive = true, mode = mode)
                            }
                        } else {
                            startSplash(context)
                        }
                    }

                    "stopVibrate" -> {
                        // With no interactive screen, stop and status messages are dropped rather
                        // than queued.
                        if (interactionActive()) {
                            EventBus.getDefault().post(VibrateMsg(info.msgType!!))
                        }
                    }

                    "notifyStopped" -> {
                        if (interactionActive()) {
                            EventBus.getDefault().post(VibrateMsg(info.msgType!!))
                        }
                    }

                    "notifyRunning" -> {
                        if (interactionActive()) {
                            EventBus.getDefault().post(VibrateMsg(info.msgType!!))
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Errors are only printed; the message is not retried.
            throwable.printStackTrace()
        }
    }

    /**
     * This is the gate every branch uses to choose between posting on EventBus and dropping or
     * launching.
     */
    private fun interactionActive(): Boolean {
        return a_2.j().g(InteractiveActivity::class.java.name) != null
    }

    private fun startSplash(context: Context) {
        val intent = Intent(context, SplashActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an Activity,
        // and Android rejects startActivity from such a context without it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
