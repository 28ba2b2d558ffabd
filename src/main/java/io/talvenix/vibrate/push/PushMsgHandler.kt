/*
 * Filters incoming push events and turns the accepted ones into EventBus posts or screen launches.
 * handleMsg is the entry point: it checks the app id and the login state, rejects duplicates
 * through isMsgHandled, then branches on msgType. Duplicate tracking lives in the singleton's
 * handledMsgNoMap. markMsgHandled adds to it only after an event passes its branch's checks, and
 * prunes old entries on each call.
 */
package io.talvenix.vibrate.push

import android.content.Context
import android.content.Intent

import cn.wandersnail.commons.base.ActivityTracker
import cn.wandersnail.commons.util.Logger

import com.google.gson.JsonParser

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.entity.PushEvent
import io.talvenix.vibrate.entity.VibrateMsg
import io.talvenix.vibrate.ui.interactive.InteractiveActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import io.talvenix.vibrate.utils.JumpUtils

import galbedex.lib.utils.AppUtils

import org.greenrobot.eventbus.EventBus

object PushMsgHandler {
    private val TAG = "PushMsgMgr"
    /**
     * Key is msgNo followed by msgType; the value is the event's pushTime, not the time it was
     * handled.
     */
    private val handledMsgNoMap = HashMap<String, Long>()

    private fun interactionActive(): Boolean {
        return ActivityTracker.getInstance().getActivity(InteractiveActivity::class.java.name) != null
    }

    /**
     * Counts as a duplicate only with a non-empty msgNo, a positive pushTime and a key already in
     * the map; events missing either are never rejected here.
     */
    private fun isMsgHandled(event: PushEvent): Boolean {
        val msgNo = event.msgNo.orEmpty()
        val time = event.pushTime ?: 0L
        // A null msgType is appended as "null"; for example msgNo "7" and type "stopVibrate" give
        // the key "7stopVibrate".
        val id = msgNo + event.msgType
        if (msgNo.isNotEmpty() && time > 0) {
            if (handledMsgNoMap[id] != null) {
                Logger.w(TAG, "消息【$msgNo，${event.msgType}, ${event.pushPlatform}】已处理，忽略")
                return true
            }
        }
        Logger.d(TAG, "消息【$msgNo，${event.msgType}，${event.pushPlatform}】未处理")
        return false
    }

    private fun markMsgHandled(event: PushEvent) {
        val msgNo = event.msgNo
        val time = event.pushTime ?: 0L
        if (msgNo != null && msgNo.isNotEmpty() && time > 0) {
            handledMsgNoMap[msgNo + event.msgType] = time
            Logger.d(TAG, "标记已处理：$msgNo")
        }
        //删除过去5分钟的
        val iterator = handledMsgNoMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Age is measured from pushTime. An entry pushed 300001 ms ago is removed, so a later
            // event with the same key is accepted again.
            if (System.currentTimeMillis() - entry.value > 300000) {
                iterator.remove()
            }
        }
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-Activity context such as the
     * application context.
     */
    private fun startSplash(context: Context) {
        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * origin is the raw JSON payload and is parsed only for startVibrate. A null context falls
     * back to AppUtils.getPackageName() for the app-id check.
     */
    fun handleMsg(context: Context?, pushEvent: PushEvent, origin: String) {
        if ((context?.packageName ?: AppUtils.getPackageName()) == pushEvent.appId && !isMsgHandled(pushEvent)) {
            // Returns without marking the message, so a later delivery of it can still be
            // processed.
            if (!AppUtils.isLoggedIn()) {
                return
            }
            try {
                when (pushEvent.msgType) {
                    "notifyRunning",
                    "stopVibrate",
                    "notifyStopped" -> {
                        // Status messages go out only while an InteractiveActivity exists;
                        // otherwise they are dropped unmarked.
                        if (interactionActive() && pushEvent.isValid()) {
                            markMsgHandled(pushEvent)
                            EventBus.getDefault().post(VibrateMsg(pushEvent.msgType!!))
                        }
                    }
                    "startVibrate" -> {
                        if (JumpUtils.isMainActive()) {
                            // Only the sender matching halfInfo's id may start vibration.
                            if (MyApplication.instance.halfInfo?.id != pushEvent.from) {
                                Logger.d(TAG, "消息不是来自对象，忽略")
                                return
                            }
                            if (!pushEvent.isValid()) {
                                return
                            }
                            // Marked before parsing, so a payload that fails to parse is still
                            // recorded and is not handled again.
                            markMsgHandled(pushEvent)
                            val obj = JsonParser.parseString(origin).asJsonObject
                            // Values are read as JSON strings and then converted, so "3" gives 3.
                            // A missing key or non-numeric text throws into the catch below.
                            val mode = obj.get("mode").asString.toInt()
                            val level = obj.get("level").asString.toInt()
                            if (interactionActive()) {
                                EventBus.getDefault().post(VibrateMsg(pushEvent.msgType!!, mode, level))
                            } else {
                                context?.let {
                                    JumpUtils.goInteractive(it, true, mode)
                                }
                            }
                        } else { //在其他界面
                            // Only the splash screen is started here, and the event stays
                            // unmarked.
                            context?.let { startSplash(it) }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "解析推送消息失败", e)
            }
        }
    }
}
