package com.github.user.login

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.smssdk.SMSSDK
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.utils.AppUtils

/**
 * Resets the password of a phone account: an SMS code is sent through the SMS SDK, and the server
 * checks the code when it resets the password. Subclasses send the code and hook the SDK's events
 * up to handleMobEvent.
 */
open class ResetPhonePasswordViewModel : ViewModel() {
    val phone = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val sending = MutableLiveData<Boolean>()
    val resetting = MutableLiveData<Boolean>()
    val onResetSuccess = MutableLiveData<Event<Unit>>()
    val onResetFail = MutableLiveData<Event<String>>()
    val onCodeSentResult = MutableLiveData<Event<Unit>>()
    val onCodeResendRequired = MutableLiveData<Event<Unit>>()
    val onCodeError = MutableLiveData<Event<Unit>>()
    val onPhoneNumError = MutableLiveData<Event<Unit>>()
    val onPasswordEmpty = MutableLiveData<Event<Unit>>()
    val onUserNotExist = MutableLiveData<Event<Unit>>()
    /** Seconds elapsed since the code was sent, 0 to 60; 60 (a code may be asked for) at first. */
    val onDownCount = MutableLiveData(Event(COUNTDOWN))

    private val handler = Handler(Looper.getMainLooper())
    private var registered = false
    private var elapsed = COUNTDOWN
    private val countdown = object : Runnable {
        override fun run() {
            onDownCount.value = Event(elapsed)
            if (++elapsed <= COUNTDOWN) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    open fun getVerificationCode(phoneNum: String) {
    }

    open fun registerEventHandler() {
    }

    open fun unregisterEventHandler() {
    }

    /** Takes the SMS SDK's events, which may arrive on any thread. */
    fun handleMobEvent(event: Int, result: Int, data: Any?) {
        handler.post {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                sending.value = false
                if (result == SMSSDK.RESULT_COMPLETE) {
                    onCodeSentResult.value = Event(Unit)
                    elapsed = 0
                    countdown.run()
                } else {
                    onResetFail.value = Event("验证码发送失败")
                }
            }
        }
    }

    fun sendCode() {
        // No new code until the countdown has run out.
        if (sending.value == true || elapsed < COUNTDOWN) {
            return
        }
        if (!AppUtils.isPhoneNumRight(phone.value, false)) {
            onPhoneNumError.value = Event(Unit)
            return
        }
        // Registered here rather than at construction, when a subclass's handler does not exist yet.
        if (!registered) {
            registerEventHandler()
            registered = true
        }
        sending.value = true
        getVerificationCode(phone.value!!)
    }

    fun reset() {
        if (!AppUtils.isPhoneNumRight(phone.value, false)) {
            onPhoneNumError.value = Event(Unit)
            return
        }
        if (TextUtils.isEmpty(code.value)) {
            onCodeError.value = Event(Unit)
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            onPasswordEmpty.value = Event(Unit)
            return
        }
        resetting.value = true
        MKMP.getInstance().api().resetPassword(phone.value!!, code.value!!, password.value!!, object : RespCallback {
            override fun onResponse(success: Boolean, code: Int, message: String) {
                resetting.value = false
                when {
                    success -> onResetSuccess.value = Event(Unit)
                    code == CODE_USER_NOT_EXIST -> onUserNotExist.value = Event(Unit)
                    code == CODE_WRONG -> onCodeError.value = Event(Unit)
                    code == CODE_EXPIRED -> onCodeResendRequired.value = Event(Unit)
                    else -> onResetFail.value = Event(message)
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacksAndMessages(null)
        if (registered) {
            unregisterEventHandler()
        }
    }

    private companion object {
        const val COUNTDOWN = 60
        // The server's answers to a reset.
        const val CODE_USER_NOT_EXIST = 1001
        const val CODE_WRONG = 1002
        const val CODE_EXPIRED = 1003
    }
}
