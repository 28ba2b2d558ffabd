package io.talvenix.vibrate.ui.splash

import android.os.Bundle
import android.view.View

import cn.wandersnail.commons.util.UiUtils

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.SplashActivityBinding
import io.talvenix.vibrate.utils.JumpUtils
import io.talvenix.vibrate.utils.Util

import galbedex.lib.MKMP
import galbedex.lib.entity.AppInfo
import galbedex.lib.helper.AdHelper
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.utils.AppUtils

import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.SplashAdOption

/**
 * The launcher. On the first start the user must agree to the privacy policy; then, after the splash ad
 * (if any), the main screen opens when a login is stored for automatic login, otherwise the login screen.
 */
class SplashActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    private var splashAd: IAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tv.text = AppUtils.getAppName()
        val mmkv = MyApplication.getInstance().mmkv
        if (mmkv.decodeBool(MyApplication.KEY_POLICY_AGREED, false)) {
            showSplashAd()
            return
        }
        PolicyDialog(this).apply {
            setContent("")
            setCancelable(false)
            listener = { agree ->
                if (agree) {
                    mmkv.encode(MyApplication.KEY_POLICY_AGREED, true)
                    MyApplication.getInstance().initSdks()
                    showSplashAd()
                } else {
                    finish()
                }
            }
        }.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    /** MainActivity shows no interstitial when this showed an ad. */
    private fun showSplashAd() {
        AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
            height = UiUtils.getRealScreenSize(this@SplashActivity)[1]
            loadTimeoutMillis = 5000
            onFinish = { hasAd ->
                MyApplication.getInstance().enterSplashAdShown = hasAd
                goNext()
            }
            listener = object : SimpleAdListener() {
                override fun onCreate(ad: IAd) {
                    splashAd = ad
                }

                // The logo and name stay over the container until an ad shows there.
                override fun onShow(ad: IAd) {
                    binding.layoutInit.visibility = View.GONE
                }
            }
        })
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    private fun goNext() {
        if (AppUtils.isLoggedIn() && MKMP.getInstance().mmkv.decodeBool("auto_login", false)) {
            // The main screen's locks and ads follow the config: it opens once Util has it (or gave up waiting).
            Util.getAppConfig {
                runOnUiThread {
                    if (!isFinishing) {
                        JumpUtils.goMain(this)
                        finish()
                    }
                }
            }
            return
        }
        Util.getAppConfig()
        if (AppUtils.getAppInfo() != null) {
            goLogin()
            return
        }
        // The login screen builds its sign-in clients and links from the app info, which a first start may lack.
        MKMP.getInstance().api().getAppInfo(object : RespDataCallback<AppInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: AppInfo?) {
                goLogin()
            }
        })
    }

    private fun goLogin() {
        JumpUtils.goLogin(this)
        finish()
    }
}
