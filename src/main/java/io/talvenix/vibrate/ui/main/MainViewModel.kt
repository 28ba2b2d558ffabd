/*
 * Holds the main screen's shared state: the selected tab, a loading flag, a pending bind request
 * and the unread notifications. onCreate starts a repeating timer that reports push ids to the
 * server, and it loads up to five unread notifications. onStop sends the ids of notifications
 * marked read, and onDestroy stops the timer. queryCouple stores the couple record in
 * MyApplication, and when there is none it fetches unread messages to surface a bind request.
 * handleBindReq answers that request and re-queries the couple when it is accepted.
 */
package io.talvenix.vibrate.ui.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.jpush.android.api.JPushInterface
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import com.igexin.sdk.PushManager
import io.talvenix.vibrate.MyApplication
import galbedex.lib.MKMP
import galbedex.lib.entity.Couple
import galbedex.lib.entity.Event
import galbedex.lib.entity.Msg
import galbedex.lib.entity.MyNotification
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.OtherHalfInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus

class MainViewModel : BaseViewModel() {
    /**
     * Starts at tab 0; checkTab is the method that writes it.
     */
    val checkedIndex = MutableLiveData(0)
    val bindRequest = MutableLiveData<Event<Msg>>()
    val loading = MutableLiveData<Boolean>()
    val unreadNotifications = MutableLiveData<List<MyNotification>>()

    /**
     * Counts timer ticks. The post-increment tests the old value, so uploads run on ticks 0, 60,
     * 120 and so on: the first tick and every 60th after it.
     */
    private var timerCount: Long = 0
    /**
     * Filled by markNotificationRead and flushed in onStop. Duplicate ids are not filtered out.
     */
    private val readNotificationIds = arrayListOf<Int>()

    private val timer = object : AbstractTimer(false) {
        override fun onTick() {
            if (timerCount++ % 60 == 0L) {
                uploadUserStatus()
            }
        }
    }

    /**
     * Reads the first page of up to 100 unread messages. If several have type 1, the last one wins
     * as the bind request and stays unread until handleBindReq succeeds. All other messages are
     * marked read at once. loading is cleared on any response, which ends the loading that
     * queryCouple started.
     */
    private fun getUnreadMsg() {
        MKMP.getInstance().api()
            .getUnreadMessages(1, 100, object : RespDataCallback<List<Msg>> {
                override fun onResponse(
                    success: Boolean, code: Int, msg: String, list: List<Msg>?
                ) {
                    loading.value = false
                    if (!list.isNullOrEmpty()) {
                        var bindRequest: Msg? = null
                        val readIds = arrayListOf<Int>()
                        for (message in list) {
                            if (message.type == 1) {
                                bindRequest = message
                            } else {
                                readIds.add(message.id)
                            }
                        }
                        if (readIds.isNotEmpty()) {
                            markRead(readIds)
                        }
                        if (bindRequest != null) {
                            this@MainViewModel.bindRequest.value = Event(bindRequest)
                        }
                    }
                }
            })
    }

    /**
     * The result is only logged, and a failure is not retried.
     */
    fun markRead(ids: List<Int?>?) {
        MKMP.getInstance().api().markMessageRead(ids, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                Logger.d("MsgViewModel", "标记消息已读：${success}，msg：${msg}")
            }
        })
    }

    //上报用户状态
    private fun uploadUserStatus() {
        // Each push id is added only when it is non-empty. If neither exists, the request still
        // goes out with empty params.
        val jgId = JPushInterface.getRegistrationID(MyApplication.getInstance())
        val gtCid = PushManager.getInstance().getClientid(MyApplication.getInstance())
        val params = hashMapOf<String, Any>()
        if (!jgId.isNullOrEmpty()) {
            params["jgRegId"] = jgId
        }
        if (!gtCid.isNullOrEmpty()) {
            params["gtCid"] = gtCid
        }
        MKMP.getInstance().api().postFormWithEncryptedData("/api/phonevibrate/updateuserstatus", params,
            "上报用户状态失败", object : SimpleRespCallback{
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    Logger.d("MainViewModel", "上报用户状态结果：$msg")
                }
            })
    }

    fun checkTab(index: Int) {
        // Writes only on a real change, so re-selecting the current tab does not notify observers.
        if (checkedIndex.value != index) {
            checkedIndex.value = index
        }
    }

    /**
     * On a successful acceptance, loading stays true because queryCouple clears it later. On a
     * refusal or failure it is cleared here, and only a failed acceptance shows a toast. msgId is
     * marked read only on success, so after a failed reply the request comes back on the next
     * getUnreadMsg.
     */
    fun handleBindReq(reqUserId: String, agree: Boolean, msgId: Int) {
        loading.value = true
        MKMP.getInstance().api()
            .replyBindCoupleRequest(reqUserId, agree, object : SimpleRespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    if (success) {
                        if (agree) {
                            queryCouple()
                            ToastUtils.showShort("绑定成功")
                        } else {
                            loading.value = false
                        }
                    } else {
                        loading.value = false
                        if (agree) {
                            ToastUtils.showShort("绑定失败")
                        }
                    }
                    if (success) {
                        markRead(listOf(msgId))
                    }
                }
            })
    }

    fun markNotificationRead(id: Int) {
        readNotificationIds.add(id)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        timer.start(1000L, 1000L)
        // unreadNotifications is replaced only when the page has records. An empty or failed reply
        // keeps the previous value.
        MKMP.getInstance().api().queryUnreadNotifications(1, 5, object :
            RespDataCallback<MyPage<MyNotification>> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                page: MyPage<MyNotification>?
            ) {
                if (page?.records?.isNotEmpty() == true) {
                    unreadNotifications.value = page.records
                }
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        timer.stop()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (readNotificationIds.isNotEmpty()) {
            val sentIds = readNotificationIds.toList()
            MKMP.getInstance().api().markNotificationAsRead(sentIds, object:SimpleRespCallback{
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    if (success) {
                        // Only the ids sent are removed; those added since are reported next time.
                        readNotificationIds.removeAll(sentIds)
                    } else if (MyApplication.getInstance().isDebugMode) {
                        ToastUtils.showShort(msg)
                    }
                }
            })
        }
    }


    fun queryCouple() {
        // Set only if it is not already true, so a call from handleBindReq does not emit again.
        if (loading.value != true) {
            loading.value = true
        }
        MKMP.getInstance().api().getCouple(object : RespDataCallback<Couple> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: Couple?) {
                if (success && data != null) {
                    loading.value = false
                    val other = OtherHalfInfo()
                    other.coupleId = data.id
                    // The other half is taken from whichever slot is not the current user. For
                    // example, if uid1 equals the user id, the uid2 and u2 fields are copied.
                    if (data.uid1 == AppUtils.getUserId()) {
                        other.id = data.uid2
                        other.location = data.u2Location
                        other.username = data.u2Username
                        other.nickname = data.u2Nickname
                        other.vipExpires = data.u2VipExpires
                    } else {
                        other.id = data.uid1
                        other.location = data.u1Location
                        other.username = data.u1Username
                        other.nickname = data.u1Nickname
                        other.vipExpires = data.u1VipExpires
                    }
                    MyApplication.getInstance().couple = data
                    MyApplication.getInstance().halfInfo = other
                } else {
                    MyApplication.getInstance().couple = null
                    MyApplication.getInstance().halfInfo = null
                    getUnreadMsg()
                }
                // Posted after either branch, so listeners re-read the bind state on every result.
                EventBus.getDefault().post("io.talvenix.vibrate.ACTION_ON_BIND_STATE_CHANGE")
            }
        })
    }
}
