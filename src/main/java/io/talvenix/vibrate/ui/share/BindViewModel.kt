/*
 * Holds the phone number typed on the bind screen and sends a bind request for it, reporting
 * progress and results through LiveData. bind checks the number locally first. doBind then calls
 * the server and turns each response into exactly one event: sent, not registered, or an error
 * message.
 */
package io.talvenix.vibrate.ui.share

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.Logger
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class BindViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val phone = MutableLiveData<String>()
    val notExistEvent = MutableLiveData<Event<Unit>>()
    val bindErrorEvent = MutableLiveData<Event<String>>()
    val bindReqSentEvent = MutableLiveData<Event<Unit>>()

    private fun doBind() {
        loading.value = true
        MKMP.instance.api().bindCouple(phone.value!!, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                // Cleared before branching, so the loading dialog closes on every response.
                loading.value = false
                if (success) {
                    bindReqSentEvent.value = Event(Unit)
                    // Empties the input once the request has been sent.
                    phone.value = ""
                } else if (code == 307) {
                    // 307: the other user is not registered
                    notExistEvent.value = Event(Unit)
                } else {
                    bindErrorEvent.value = Event(msg)
                }
                Logger.d("BindViewModel", "绑定请求发送结果：$msg")
            }
        })
    }

    fun bind() {
        if (!AppUtils.isPhoneNumRight(phone.value, false)) {
            ToastUtils.showShort("手机号错误")
            return
        }

        // Rejects the user's own number by comparing it with the logged-in username.
        if (AppUtils.username == phone.value) {
            ToastUtils.showShort("请输入朋友的手机号")
            return
        }

        doBind()
    }
}
