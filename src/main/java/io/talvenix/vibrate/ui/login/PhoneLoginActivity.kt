/*
 * Runs the account-password login screen on top of PhoneLoginViewModel through data binding. Any
 * change to phone or password re-runs the view model's login check, and the logging flag drives a
 * loading dialog. A login-success event opens the main screen and finishes both LoginActivity and
 * this activity.
 */
package io.talvenix.vibrate.ui.login

import android.os.Bundle
import android.text.InputFilter
import cn.wandersnail.commons.base.ActivityTracker
import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.PhoneLoginActivityBinding
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.utils.JumpUtils
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity

/**
 * 手机号登录Activity
 */
class PhoneLoginActivity : BaseBindingActivity<PhoneLoginViewModel, PhoneLoginActivityBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.phone_login_activity
    }

    override fun getViewModelClass(): Class<PhoneLoginViewModel> {
        return PhoneLoginViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel

        binding.titleBar.ivBack.setOnClickListener { onBackPressed() }
        binding.titleBar.tvTitle.text = "账号密码登录"

        // The phone field accepts at most 11 characters.
        binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))

        // 监听登录成功
        viewModel.onLoginSuccess.observe(this, EventObserver {
            JumpUtils.goMain(this@PhoneLoginActivity)
            ActivityTracker.getInstance().finish(LoginActivity::class.java.name)
            finish()
        })

        val loading = LoadDialog(this@PhoneLoginActivity)

        // Both fields trigger the same check, so the login state always reflects the latest phone
        // and password.
        viewModel.phone.observe(this) {
            viewModel.checkCanLogin()
        }

        viewModel.password.observe(this) {
            viewModel.checkCanLogin()
        }

        viewModel.logging.observe(this) {
            // Only an explicit true shows the dialog; false or null dismisses it.
            if (it == true) {
                loading.setText("登录中...")
                loading.show()
            } else {
                loading.dismiss()
            }
        }

        MyApplication.getInstance().initMobSdk()
    }
}
