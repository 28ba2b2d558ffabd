/*
 * Holds the personal-center state and performs account deletion and logout. delAccount reports its
 * outcome only through delAccountResult, which the activity observes, while logout navigates
 * directly. icpApp is read once at creation, defaulting to an empty string.
 */
package io.talvenix.vibrate.ui.mine

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import cn.wandersnail.commons.base.ActivityTracker

import com.github.user.login.LoginUtil

import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.utils.JumpUtils

import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

class MineViewModel : BaseViewModel() {
    val showVip = MutableLiveData<Boolean>()
    val delAccountResult = MutableLiveData<Event<Boolean>>()
    val icpApp = MutableLiveData(AppUtils.getAppInfo()?.icpApp ?: "")

    fun delAccount() {
        MKMP.getInstance().api().deleteAccount(object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                if (success) {
                    LoginUtil.logout()
                    // Login is cleared before the success event is posted, so the observer already
                    // sees a signed-out state; code and msg are ignored on both paths.
                    delAccountResult.value = Event(true)
                } else {
                    delAccountResult.value = Event(false)
                }
            }
        })
    }

    fun logout(activity: Activity) {
        LoginUtil.logout()
        JumpUtils.goLogin(activity)
        activity.finish()
        ActivityTracker.getInstance().finish(MainActivity::class.java.name)
    }
}
