/*
 * Holds masked usernames for the current user and the bound partner, and unbinds the couple
 * through the remote API. unbind sets the loading flag around the request. On success it clears
 * the couple and the partner on the application instance, then fires a one-shot onUnbind event.
 */
package io.talvenix.vibrate.ui.interactive

import androidx.lifecycle.MutableLiveData

import cn.wandersnail.commons.util.ToastUtils

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.utils.Util

import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class InteractiveViewModel : BaseViewModel() {
    val username: MutableLiveData<String>
    val halfUsername: MutableLiveData<String>
    val loading = MutableLiveData<Boolean>()
    val onUnbind = MutableLiveData<Event<Unit>>()

    init {
        halfUsername = MutableLiveData<String>().apply {
            value = Util.hidePhone(MyApplication.instance.halfInfo?.username)
        }
        username = MutableLiveData<String>().apply {
            value = Util.hidePhone(AppUtils.getUsername().toString())
        }
    }

    fun unbind() {
        // Nothing happens when there is no couple or it has no id, so loading is never set in that
        // case.
        MyApplication.instance.couple?.id?.let { id ->
            loading.value = true
            MKMP.instance.api().unbindCouple(id, object : SimpleRespCallback {
                override fun onResponse(success: Boolean, code: Int, msg: String) {
                    loading.value = false
                    if (success) {
                        ToastUtils.showShort("解绑成功")
                        // Shared state is cleared before the event fires, so observers reacting to
                        // onUnbind already see no couple.
                        MyApplication.instance.couple = null
                        MyApplication.instance.halfInfo = null
                        onUnbind.value = Event(Unit)
                    } else {
                        ToastUtils.showShort("解绑失败")
                    }
                }
            })
        }
    }
}
