/*
 * Shows a dialog of fixed screen proportions whose body text gets clickable links to the user
 * agreement and privacy policy pages, and reports the user's choice through a callback. The caller
 * assigns listener and calls setContent; each button dismisses the dialog first and then passes
 * true for the positive button or false for the negative one.
 */
package io.talvenix.vibrate.ui.splash

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import io.talvenix.vibrate.databinding.PolicyDialogBinding
import io.talvenix.vibrate.utils.JumpUtils

import galbedex.lib.ui.text.NoUnderLineClickableSpan
import galbedex.lib.utils.AppUtils

/**
 * 隐私政策对话框
 *
 */
class PolicyDialog(activity: Activity,private val binding: PolicyDialogBinding = PolicyDialogBinding.inflate(activity.layoutInflater)) : BaseDialog<PolicyDialog>(activity, binding.root) {
    /**
     * Defaults to a no-op, so a tap before a listener is assigned only dismisses the dialog.
     */
    var listener: (Boolean) -> Unit = {}

    init {
        // Sizes from the screen: on a 1080x2340 screen this gives 918x1638 pixels.
        setSize((UiUtils.getScreenWidth() * 0.85).toInt(), (UiUtils.getScreenHeight() * 0.7).toInt())
        binding.tvNegative.setOnClickListener {
            dismiss()
            listener.invoke(false)
        }
        binding.tvPositive.setOnClickListener {
            dismiss()
            listener.invoke(true)
        }
    }

    fun setContent(content: String) {
        var content = content
        val spannableString = SpannableStringBuilder()
        // An empty argument falls back to a built-in notice that contains both bracketed titles,
        // so both links still get created.
        if (content.isEmpty()) {
            content = "为向您提供更好的服务，我们可能会收集您的个人信息，并承诺将根据您的意愿和相关法律，严格保管并谨慎使用您的个人信息。我们使用的一些第三方SDK会在静默或后台情况下获取您的设备信息，如设备标识符（IMEI、IDFA、Android ID、MAC、OAID、IMSI等相关信息）、应用信息（应用崩溃信息、通知开关状态、软件列表等相关信息）、设备参数及系统信息（设备类型、设备型号、操作系统及硬件相关信息）。获取这些信息的SDK名称和其具体使用目的，以及其他隐私相关信息使用情况我们已在《隐私政策》和《用户协议》中说明，请在使用本应用前认真阅读。\n" +
                "阅读后如果同意我们的政策，请点击下方“同意”按钮开始我们的服务；否则点击“不同意”退出应用，我们不会收集任何您的信息。"
        }
        spannableString.append(content)
        val agreementSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(activity, AppUtils.getAgreementUrl(), "用户协议")
            }
        }
        val policySpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(activity, AppUtils.getPolicyUrl(), "隐私政策")
            }
        }
        // Only the first occurrence of each title is linked; 6 is the title's length including its
        // two brackets, so the span covers exactly the bracketed title, and an absent title adds
        // no link.
        var index = content.indexOf("《用户协议》")
        if (index >= 0) {
            spannableString.setSpan(agreementSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        index = content.indexOf("《隐私政策》")
        if (index >= 0) {
            spannableString.setSpan(policySpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        binding.tvContent.text = spannableString
        // Without this movement method the clickable spans would not receive taps.
        binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
    }
}
