/*
 * Runs the third-party login screen. It shows a consent sentence with links and a checkbox, reads
 * per-platform app keys from the app info, and creates a WeChat, QQ or Douyin login helper only
 * when that key is present. A tap starts a platform login, but only once the checkbox is ticked;
 * the platform's result is then sent to the server through the MKMP api. The shared server handler
 * leads to the main screen, the bind-phone screen or an error dialog, and onDestroy releases the
 * helpers.
 */
package io.talvenix.vibrate.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.commons.util.ToastUtils
import com.github.authpay.auth.DouYinLogin
import com.github.authpay.auth.LoginCallback
import com.github.authpay.auth.QQLogin
import com.github.authpay.auth.WXLogin
import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.LoginActivityBinding
import io.talvenix.vibrate.ui.dialog.LoadDialog
import io.talvenix.vibrate.utils.JumpUtils
import galbedex.lib.MKMP
import galbedex.lib.entity.DouYinLoginReq
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.OpenPlatformUserInfo
import galbedex.lib.entity.TencentLoginReq
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.text.NoUnderLineClickableSpan
import galbedex.lib.utils.AppUtils

/**
 * 登录页面
 */
class LoginActivity : BaseSimpleBindingActivity<LoginActivityBinding>() {
    /**
     * Each helper stays null unless a non-blank key exists for its platform, and the click
     * handlers check for null before they offer that login type.
     */
    private var qqLogin: QQLogin? = null
    private var wxLogin: WXLogin? = null
    private var dyLogin: DouYinLogin? = null

    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun useLightMode(): Boolean {
        return true
    }

    /**
     * Tapping plain parts of the sentence toggles the checkbox, and the two spans open web pages
     * with the agreement or policy URL.
     */
    private fun handleAgreeText() {
        // 隐私政策和用户协议
        binding.tvAgreeText.setOnClickListener {
            binding.chkAgree.isChecked = !binding.chkAgree.isChecked
        }
        val builder = SpannableStringBuilder()
        val text = "我已阅读并同意隐私政策和用户协议"
        builder.append(text)
        val agreement: ClickableSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(this@LoginActivity, AppUtils.getAgreementUrl(), "用户协议")
            }
        }
        val policy: ClickableSpan = object : NoUnderLineClickableSpan() {
            override fun onClick(widget: View) {
                JumpUtils.goWebView(this@LoginActivity, AppUtils.getPolicyUrl(), "隐私政策")
            }
        }
        // Positions come from searching the fixed text, so 用户协议 starts at index 12 and spans 12 to
        // 16, and 隐私政策 spans 7 to 11; the +4 matches the four characters, so any change to the
        // wording must keep both phrases findable.
        var agreeIndex = text.indexOf("用户协议")
        builder.setSpan(agreement, agreeIndex, agreeIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        var policyIndex = text.indexOf("隐私政策")
        builder.setSpan(policy, policyIndex, policyIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        binding.tvAgreeText.text = builder
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        binding.tvAgreeText.movementMethod = LinkMovementMethod.getInstance()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the QQ helper has results forwarded from this method.
        qqLogin?.onActivityResult(requestCode,resultCode,data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleAgreeText()
        binding.tvTopTip.text = AppUtils.appName

        var wxAppId: String? = null
        var qqAppId: String? = null
        var douYinAppId: String? = null
        // A later entry for the same platform overwrites an earlier one, and unknown platform
        // names are ignored. When app info is null, all three keys stay null and no helper is
        // created.
        AppUtils.getAppInfo()?.openPlatformApps?.forEach {
            when (it.platform) {
                "WeiXin" -> wxAppId = it.appKey
                "QQ" -> qqAppId = it.appKey
                "DouYin" -> douYinAppId = it.appKey
            }
        }

        // All login paths share one non-cancelable dialog, so the user cannot back out
        // mid-request, and every outcome branch below dismisses it.
        val loadDialog = LoadDialog(this@LoginActivity).apply {
            setCancelable(false)
            setText("登录中...")
        }

        // One server-result handler is shared by the WeChat, QQ and Douyin requests.
        val loginCallback = object :
            RespDataCallback<LoginResp?> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginResp?) {
                if (success) {
                    val username = data?.userInfo?.username
                    // The account counts as complete only when its username passes the
                    // phone-number check. Only then is auto_login set true and this screen
                    // finished; otherwise the bind-phone screen opens on top of it.
                    if (AppUtils.isPhoneNumRight(username, false)) {
                        MKMP.getInstance().mmkv.encode("auto_login", true)
                        loadDialog.dismiss()
                        JumpUtils.goMain(this@LoginActivity)
                        finish()
                    }else{
                        loadDialog.dismiss()
                        JumpUtils.startActivity(this@LoginActivity, Intent(this@LoginActivity, BindPhoneActivity::class.java))
                    }
                } else {
                    // On failure the server's message appears in a dialog the user must confirm.
                    loadDialog.dismiss()
                    AlertDialog.Builder(this@LoginActivity)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .setCancelable(false)
                        .show()
                }
            }
        }
        // 回调
        val callback: LoginCallback = object : LoginCallback {
            override fun onCancel(loginType: String) {
                loadDialog.dismiss()
                ToastUtils.showShort("登录取消")
            }

            override fun onError(loginType: String, errorCode: Int, errorMsg: String?) {
                loadDialog.dismiss()
                ToastUtils.showShort("登录失败")
            }

            // loginType decides which request type userInfo is cast to, and the cast throws if the
            // platform hands back another type. Only the WeChat path also stores the openId on the
            // application. A loginType outside the three cases starts no request.
            override fun onSuccess(loginType: String, userInfo: OpenPlatformUserInfo) {
                when (loginType) {
                    "weixin" -> {
                        val tencentLoginReq = userInfo as TencentLoginReq
                        MyApplication.getInstance().wxOpenId = tencentLoginReq.openId
                        MKMP.getInstance().api().loginByWeiXin(tencentLoginReq,loginCallback)
                    }
                    "qq" -> {
                        val tencentLoginReq = userInfo as TencentLoginReq
                       MKMP.getInstance().api().loginByQQ(tencentLoginReq,loginCallback)
                    }
                    "douyin" -> {
                        val douYinLoginReq = userInfo as DouYinLoginReq
                        MKMP.getInstance().api().loginByDouYin(douYinLoginReq,loginCallback)
                    }
                }
            }
        }

        // A helper is built only for a non-blank key, the same test used later to tell the
        // selection dialog which options exist.
        if (!qqAppId.isNullOrBlank()) {
            qqLogin = QQLogin(this@LoginActivity, qqAppId!!)
        }
        if (!wxAppId.isNullOrBlank()) {
            wxLogin = WXLogin(this@LoginActivity, wxAppId!!)
        }
        if (!douYinAppId.isNullOrBlank()) {
            dyLogin = DouYinLogin(this@LoginActivity, douYinAppId!!)
        }

        // 微信登录
        binding.btnWXLogin.setOnClickListener {
            // Login requires ticked consent. auto_login is cleared before each attempt, so it is
            // true only after a login that ended on the main screen.
            if (binding.chkAgree.isChecked) {
                if (wxLogin != null) {
                    MKMP.getInstance().mmkv.encode("auto_login",false)
                    loadDialog.show()
                    wxLogin!!.login(this@LoginActivity, callback)
                } else {
                    ToastUtils.showShort("暂不支持该登录方式，请更换其他方式")
                }
            } else {
                ToastUtils.showShort("请先勾选同意后再登录")
            }
        }

        // 选择登录方式：0 QQ，1 抖音，2 账号密码
        val selectLoginTypeDialog = SelectLoginTypeDialog(
            this@LoginActivity,
            !qqAppId.isNullOrBlank(),
            !douYinAppId.isNullOrBlank()
        ) {
            // The second and third constructor arguments use the same non-blank key checks as the
            // helpers, and the QQ and Douyin branches still check their helper for null before
            // logging in.
            when (it) {
                0 -> {
                    if (qqLogin == null) {
                        ToastUtils.showShort("当前登录方式不可用，请更换其他方式")
                    } else {
                        MKMP.getInstance().mmkv.encode("auto_login",false)
                        loadDialog.show()
                        qqLogin!!.login(this@LoginActivity, callback)
                    }
                }

                1 -> {
                    if (dyLogin == null) {
                        ToastUtils.showShort("当前登录方式不可用，请更换其他方式")
                    } else {
                        MKMP.getInstance().mmkv.encode("auto_login",false)
                        loadDialog.show()
                        dyLogin!!.login(this@LoginActivity, callback)
                    }
                }

                // Password login opens on top without finishing this screen; PhoneLoginActivity
                // finishes it by class name after a successful login.
                2 -> {
                    JumpUtils.startActivity(
                        this@LoginActivity,
                        Intent(this@LoginActivity, PhoneLoginActivity::class.java)
                    )
                }
            }
        }

        // The consent check also guards opening the dialog, so every choice made in it happens
        // after consent.
        binding.tvSelectLoginType.setOnClickListener {
            if (binding.chkAgree.isChecked) {
                selectLoginTypeDialog.show()
            } else {
                ToastUtils.showShort("请先勾选同意后再登录")
            }
        }
    }

    /**
     * Each helper is destroyed only if it was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        qqLogin?.destroy()
        wxLogin?.destroy()
        dyLogin?.destroy()
    }
}
