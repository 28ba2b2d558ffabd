/*
 * ViewModel that keeps the phone-binding form's state in LiveData. checkCodeRequired asks the
 * server about the number, and checkCanNext turns that answer, the number and the code into
 * canNext. sendCode requests an SMS code and starts a countdown on the button text. bind submits
 * the number and code and emits onBindSuccess. Results and countdown ticks run on a main-looper
 * Handler, and onCleared stops the ticks and unregisters the SMS handler.
 */
package io.talvenix.vibrate.ui.login

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.wandersnail.commons.util.ToastUtils
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.UserInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

/**
 * Binds a phone number to the account signed in through a third party. The server tells whether
 * the number needs an SMS code, and checks the code when it binds.
 */
class BindPhoneViewModel : BaseViewModel() {
    val phone = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    /**
     * Button text: SEND_TEXT when a code can be requested, otherwise the seconds left, such as
     * "59s".
     */
    val sendText = MutableLiveData(SEND_TEXT)
    val codeRequired = MutableLiveData(false)
    val checking = MutableLiveData(false)
    val canNext = MutableLiveData(false)
    /**
     * Null until the first sendCode; true while a code request is out.
     */
    val sending = MutableLiveData<Boolean>()
    val binding = MutableLiveData<Boolean>()
    val onBindSuccess = MutableLiveData<Event<Unit>>()

    /**
     * LiveData values are set on the main thread, so the SMS callback and the countdown are posted
     * through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var registered = false
    private var secondsLeft = 0
    /**
     * Counts checkCodeRequired calls; each call keeps its own number to tell whether it is still
     * the latest.
     */
    private var checks = 0
    private val countdown = object : Runnable {
        override fun run() {
            if (secondsLeft > 0) {
                // Shows the value, then decrements it. Starting at 60, ticks one second apart show
                // 60s down to 1s, and the tick 60 seconds after the first restores SEND_TEXT.
                sendText.value = "${secondsLeft--}s"
                handler.postDelayed(this, 1000)
            } else {
                sendText.value = SEND_TEXT
            }
        }
    }
    private val mobEventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            handler.post {
                // Only the code-request event is handled; other SMSSDK events are ignored.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    sending.value = false
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        ToastUtils.showShort("验证码已发送")
                        secondsLeft = 60
                        // Runs the first tick at once; later ticks are posted from inside
                        // countdown.
                        countdown.run()
                    } else {
                        ToastUtils.showShort("验证码发送失败")
                    }
                }
            }
        }
    }

    fun checkCanNext() {
        // Needs no check in flight, a valid number, and a code when one is required. While
        // checkCodeRequired waits, canNext is false even for a valid number.
        canNext.value = checking.value != true && AppUtils.isPhoneNumRight(phone.value, true) &&
                (codeRequired.value != true || !code.value.isNullOrEmpty())
    }

    fun checkCodeRequired() {
        // With no number, checks is not bumped, so a check already pending can still end the
        // checking state.
        val number = phone.value ?: return
        val check = ++checks
        checking.value = true
        MKMP.getInstance().api().isBindPhoneCodeRequired(number, object : RespDataCallback<Boolean> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: Boolean?) {
                // An answer for a number that has since changed is dropped.
                if (number == phone.value) {
                    // A null answer counts as required; only an explicit false skips the code.
                    codeRequired.value = data != false
                    if (!success) {
                        ToastUtils.showShort(msg)
                    }
                }
                // Only the latest check ends the checking state.
                if (check == checks) {
                    checking.value = false
                }
            }
        })
    }

    fun sendCode() {
        // Ignored while a request is out or the countdown runs, so at most one code per countdown.
        if (sending.value == true || secondsLeft > 0) {
            return
        }
        if (!AppUtils.isPhoneNumRight(phone.value, true)) {
            ToastUtils.showShort("手机号格式错误")
            return
        }
        // Registered on the first send and only once; onCleared unregisters only when this flag is
        // set.
        if (!registered) {
            SMSSDK.registerEventHandler(mobEventHandler)
            registered = true
        }
        sending.value = true
        SMSSDK.getVerificationCode("86", phone.value)
    }

    fun bind() {
        // Read once so the same value is both validated and sent.
        val number = phone.value
        if (!AppUtils.isPhoneNumRight(number, true)) {
            ToastUtils.showShort("手机号格式错误")
            return
        }
        if (codeRequired.value == true && code.value.isNullOrEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return
        }
        binding.value = true
        // A missing code is sent as an empty string, which happens when none was required.
        MKMP.getInstance().api().bindPhone(number!!, code.value.orEmpty(), object : RespDataCallback<UserInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: UserInfo?) {
                // Cleared before branching, so the busy state ends on success and failure alike.
                binding.value = false
                if (success) {
                    // The sign-in is complete now that the account has a phone.
                    MKMP.getInstance().mmkv.encode("auto_login", true)
                    onBindSuccess.value = Event(Unit)
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending countdown ticks so the runnable stops updating sendText once the ViewModel
        // is gone.
        handler.removeCallbacksAndMessages(null)
        if (registered) {
            SMSSDK.unregisterEventHandler(mobEventHandler)
        }
    }

    private companion object {
        const val SEND_TEXT = "获取验证码"
    }
}
