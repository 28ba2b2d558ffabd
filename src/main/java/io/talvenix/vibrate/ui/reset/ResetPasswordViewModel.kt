/*
 * Uses Mob's SMSSDK to send the verification codes for the inherited phone password-reset flow.
 * SDK callbacks go through one handler object into handleMobEvent. sendText holds the send-button
 * label, which the activity's countdown writes.
 */
package io.talvenix.vibrate.ui.reset

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK

import com.github.user.login.ResetPhonePasswordViewModel
import com.github.user.login.SmsTemplate
import com.mob.MobSDK

class ResetPasswordViewModel : ResetPhonePasswordViewModel() {

    val sendText = MutableLiveData<String>()
    /**
     * The same instance is passed to both registration calls, so unregistering removes exactly the
     * handler that was added.
     */
    private val mobEventHandler = object : EventHandler() {

        override fun afterEvent(event: Int, result: Int, data: Any?) {
            handleMobEvent(event, result, data)
        }

    }

    override fun getVerificationCode(phoneNum: String) {
        // An empty template code falls back to the SDK's own default template. The country code is
        // fixed at "86" in both calls.
        val templateCode = SmsTemplate.INSTANCE.getCode(MobSDK.getAppkey())
        // An empty or null template code takes the two-argument SDK overload.
        if (TextUtils.isEmpty(templateCode)) {
            SMSSDK.getVerificationCode("86", phone.value)
        } else {
            SMSSDK.getVerificationCode(templateCode, "86", phone.value)
        }
    }

    override fun registerEventHandler() {
        SMSSDK.registerEventHandler(mobEventHandler)
    }

    override fun unregisterEventHandler() {
        SMSSDK.unregisterEventHandler(mobEventHandler)
    }

}
