/*
 * Screen where the user enters a phone number and a verification code to bind a phone. It is
 * driven entirely by observers on BindPhoneViewModel LiveData. Changes to phone, code and checking
 * each re-run checkCanNext, and sending and binding share one loading dialog. The one-shot
 * bind-success event opens the main screen and closes both the login screen and this one.
 */
package io.talvenix.vibrate.ui.login

import android.os.Bundle
import android.text.InputFilter

import cn.wandersnail.commons.base.ActivityTracker

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.BindPhoneActivityBinding
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.utils.JumpUtils

import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

class BindPhoneActivity : BaseBindingActivity<BindPhoneViewModel, BindPhoneActivityBinding>() {

    override fun getLayoutId() = R.layout.bind_phone_activity

    override fun getViewModelClass() = BindPhoneViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.setViewModel(viewModel)
        binding.titleBar.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.titleBar.tvTitle.text = "绑定手机号"
        // Inputs are capped at 11 phone characters and 6 code characters, and longer input is
        // truncated by the filter.
        binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
        binding.etCode.filters = arrayOf(InputFilter.LengthFilter(6))
        viewModel.onBindSuccess.observe(this, EventObserver<Unit> {
            JumpUtils.goMain(this)
            ActivityTracker.getInstance().finish(LoginActivity::class.java.name)
            finish()
        })
        viewModel.phone.observe(this) {
            viewModel.checkCanNext()
            // Only a number that passes the check triggers the code-required check; otherwise the
            // code requirement is reset to false.
            if (AppUtils.isPhoneNumRight(it, true)) {
                viewModel.checkCodeRequired()
            } else {
                viewModel.codeRequired.value = false
            }
        }
        viewModel.code.observe(this) {
            viewModel.checkCanNext()
        }
        viewModel.checking.observe(this) {
            viewModel.checkCanNext()
        }
        // One loading dialog is shared by the sending and binding states
        val dialog = LoadDialog(this)
        // Whichever state turns false dismisses the dialog, even if the other state is still true.
        viewModel.sending.observe(this) {
            if (it == true) {
                dialog.setText("正在发送验证码...")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
        viewModel.binding.observe(this) {
            if (it == true) {
                dialog.setText("绑定中...")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }
        MyApplication.instance.initMobSdk()
    }
}
