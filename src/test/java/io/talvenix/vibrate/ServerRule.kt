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
import org.robolectric.android.controller.ActivityController
import server.VibrateServer

/** Runs the server stand-in on the port of the app's api_base_url setting for one test. */
class ServerRule : ExternalResource() {
    lateinit var server: VibrateServer
    private val screens = mutableListOf<ActivityController<*>>()

    override fun before() {
        server = VibrateServer()
        server.start(PORT)
        // The app started (and asked for its info, city and config) before this rule ran: ask again now it listens.
        MKMP.getInstance().init(MyApplication.getInstance())
    }

    override fun after() {
        // Screens left open would go on calling (their timers) and hearing the bus in the next test.
        screens.filter { !it.get().isDestroyed }.forEach { it.destroy() }
        server.stop()
    }

    /** Opens the screen [intent] starts, as the system does; it is closed after the test. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent): ActivityController<T> {
        check(intent.component?.className == cls.name) { "${intent.component?.className} was started, not ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup().also { screens += it }
    }

    /** Opens the screen [from] starts next, once it has started one. */
    fun <T : Activity> openStartedBy(from: Activity, cls: Class<T>): T {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return open(cls, shadowOf(from).nextStartedActivity).get()
    }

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
        waitFor { done && AppUtils.getAppConfig() != null && AppUtils.getAppInfo() != null }
    }

    /** Opens the launcher as a user does and then the screen it starts, returning that screen. */
    fun <T : Activity> startApp(expected: Class<T>): T = startAppController(expected).get()

    /** As startApp, returning the screen's controller to take it through pause/resume when it opens others. */
    fun <T : Activity> startAppController(expected: Class<T>): ActivityController<T> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { splash.get().isFinishing }
        val next = shadowOf(splash.get()).nextStartedActivity
        splash.pause().stop().destroy()
        return open(expected, next)
    }

    companion object {
        const val PORT = 18080
    }
}
