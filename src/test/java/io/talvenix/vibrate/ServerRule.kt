package io.talvenix.vibrate

import android.app.Activity
import android.content.Intent
import android.os.Looper
import galbedex.lib.MKMP
import galbedex.lib.entity.LoginResp
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import io.talvenix.vibrate.ui.splash.SplashActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.VibrateServer

/** Runs the server stand-in on the port of the app's api_base_url setting for one test. */
class ServerRule : ExternalResource() {
    lateinit var server: VibrateServer

    override fun before() {
        server = VibrateServer()
        server.start(PORT)
    }

    override fun after() = server.stop()

    /** Lets the app's background calls finish, running what they post to the main thread, until [done]. */
    fun waitFor(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** A returning user: the policy was agreed, and [phone] (added to the server) is logged in as the app stores it. */
    fun signIn(phone: String, password: String = "secret1") {
        MyApplication.getInstance().mmkv.encode(MyApplication.KEY_POLICY_AGREED, true)
        server.addUser(phone, password)
        var done = false
        MKMP.getInstance().api().loginByPassword(phone, password, object : RespDataCallback<LoginResp> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginResp?) {
                check(success) { msg }
                MKMP.getInstance().mmkv.encode("auto_login", true)
                done = true
            }
        })
        waitFor { done && AppUtils.getAppConfig() != null }
    }

    /** Opens the launcher as a user does and then the screen it starts, returning that screen. */
    fun <T : Activity> startApp(expected: Class<T>): T {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next: Intent = shadowOf(splash).nextStartedActivity
        check(next.component?.className == expected.name) { "the start opened ${next.component?.className}" }
        return Robolectric.buildActivity(expected, next).setup().get()
    }

    companion object {
        const val PORT = 18080
    }
}
