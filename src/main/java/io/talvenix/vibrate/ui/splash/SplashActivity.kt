package io.talvenix.vibrate.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.utils.JumpUtils
import io.talvenix.vibrate.utils.Util

import galbedex.lib.MKMP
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
        Util.getAppConfig()
        if (AppUtils.isLoggedIn() && MKMP.getInstance().mmkv.decodeBool("auto_login", false)) {
            JumpUtils.goMain(this)
        } else {
            JumpUtils.goLogin(this)
        }
        finish()
    }
}
