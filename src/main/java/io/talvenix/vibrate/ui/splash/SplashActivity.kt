package io.talvenix.vibrate.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.utils.JumpUtils
import io.talvenix.vibrate.utils.Util

import galbedex.lib.MKMP
import galbedex.lib.entity.AppInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils

/**
 * The launcher. On the first start the user must agree to the privacy policy; then the main screen
 * opens when a login is stored for automatic login, otherwise the login screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mmkv = MyApplication.getInstance().mmkv
        if (mmkv.decodeBool(MyApplication.KEY_POLICY_AGREED, false)) {
            goNext()
            return
        }
        PolicyDialog(this).apply {
            setContent("")
            setCancelable(false)
            listener = { agree ->
                if (agree) {
                    mmkv.encode(MyApplication.KEY_POLICY_AGREED, true)
                    MyApplication.getInstance().initSdks()
                    goNext()
                } else {
                    finish()
                }
            }
        }.show()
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
