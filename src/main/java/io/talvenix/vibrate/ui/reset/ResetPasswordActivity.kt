/*
 * Drives the password-reset screen by connecting the layout to ResetPasswordViewModel and reacting
 * to its LiveData. Two loading flags, sending and resetting, share one dialog. One-off events
 * become short toasts. The code-sent event also stores the send time in the app's MMKV store, and
 * a countdown event rewrites the view model's button text. The Mob SDK is initialised only after
 * all observers are attached.
 */
package io.talvenix.vibrate.ui.reset

import android.os.Bundle
import android.text.InputFilter

import cn.wandersnail.commons.util.ToastUtils

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.ResetPwdActivityBinding
import io.talvenix.vibrate.ui.dialog.LoadDialog

import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity

class ResetPasswordActivity : BaseBindingActivity<ResetPasswordViewModel, ResetPwdActivityBinding>() {

    /**
     * One lazily built dialog serves both the sending and resetting flags, so whichever flag turns
     * false dismisses it, and the latest setText call decides the label.
     */
    private val loadingDialog by lazy { LoadDialog(this) }

    override fun getLayoutId() = R.layout.reset_pwd_activity

    override fun getViewModelClass(): Class<ResetPasswordViewModel> {
        return ResetPasswordViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener { finish() }
        // Assigning a new array replaces any filters declared in the layout, which caps the phone
        // at 11 characters and the code at 6.
        binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
        binding.etCode.filters = arrayOf(InputFilter.LengthFilter(6))

        viewModel.onResetSuccess.observe(this, EventObserver {
            ToastUtils.showShort("重置成功")
            finish()
        })
        viewModel.sending.observe(this) {
            if (it == true) {
                loadingDialog.setText("正在发送验证码...")
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        viewModel.resetting.observe(this) {
            if (it == true) {
                loadingDialog.setText("设置中...")
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        viewModel.onCodeResendRequired.observe(this, EventObserver {
            ToastUtils.showShort("验证码已过期，请重新获取")
        })
        viewModel.onCodeSentResult.observe(this, EventObserver {
            ToastUtils.showShort("验证码已发送")
            // The timestamp in milliseconds is saved under "sms_last_send_time" only after the SDK
            // reports a successful send.
            MyApplication.instance.mmkv.encode("sms_last_send_time", System.currentTimeMillis())
        })
        viewModel.onCodeError.observe(this, EventObserver {
            ToastUtils.showShort("验证码错误")
        })
        viewModel.onPhoneNumError.observe(this, EventObserver {
            ToastUtils.showShort("手机号格式错误")
        })
        viewModel.onResetFail.observe(this, EventObserver {
            // The failure payload is shown as the toast text unchanged.
            ToastUtils.showShort(it)
        })
        // Countdown of 60 seconds before a new code can be requested
        viewModel.onDownCount.observe(this, EventObserver {
            // With a count of 45 the label reads "15", and any count of 60 or more restores the
            // request label.
            viewModel.sendText.value = if (it >= 60) {
                "获取验证码"
            } else {
                (60 - it).toString()
            }
        })
        viewModel.onPasswordEmpty.observe(this, EventObserver {
            ToastUtils.showShort("密码不能为空")
        })
        viewModel.onUserNotExist.observe(this, EventObserver { ToastUtils.showShort("手机号未注册") })
        MyApplication.instance.initMobSdk()
    }

}
