/*
 * Screen where the user types a friend's phone number to send a bind request. The view model does
 * the checks and the network call, and this activity only reacts. Its loading flag shows or hides
 * a modal load dialog. Three one-shot events each open an alert: the server's error, a notice that
 * the request was sent, or a notice that the other person has not registered with this app.
 */
package io.talvenix.vibrate.ui.share

import android.os.Bundle
import android.text.InputFilter
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.BindActivityBinding
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.ui.dialog.MyAlertDialog
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

class BindActivity : BaseBindingActivity<BindViewModel, BindActivityBinding>() {
    private val loadDialog: LoadDialog by lazy { LoadDialog(this) }

    override fun getLayoutId() = R.layout.bind_activity

    override fun getViewModelClass() = BindViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.titleBar.ivBack.setOnClickListener { finish() }
        binding.titleBar.tvTitle.text = "双享互连"
        // Caps the phone field at 11 characters, so longer input cannot be typed in.
        binding.etPhone.filters = arrayOf(InputFilter.LengthFilter(11))
        viewModel.loading.observe(
            this,
            {
                // Comparing with true treats null as not loading, so the dialog is dismissed.
                if (it == true) {
                    loadDialog.show()
                } else {
                    loadDialog.dismiss()
                }
            }
        )
        // The message is the server's msg for a failed bind whose code is not 307.
        viewModel.bindErrorEvent.observe(
            this,
            EventObserver {
                MyAlertDialog(this)
                    .setMessage(it)
                    .setPositiveButton("确定", null)
                    .show()
            }
        )
        viewModel.bindReqSentEvent.observe(
            this,
            EventObserver {
                MyAlertDialog(this)
                    .setMessage("已向对方发送绑定请求，请等待对方同意")
                    .setPositiveButton("确定", null)
                    .show()
            }
        )
        viewModel.notExistEvent.observe(
            this,
            EventObserver {
                MyAlertDialog(this)
                    .setMessage("对方不是“${AppUtils.appName}”的用户，请让对方先安装并注册“${AppUtils.appName}”")
                    .setPositiveButton("确定", null)
                    .show()
            }
        )
    }
}
