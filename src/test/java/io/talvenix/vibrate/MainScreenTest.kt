/*
 * Tests the main screen under Robolectric against the ServerRule server, covering the mode tiles
 * and the waveform the vibrator plays. It also covers the VIP and config gates that lead to the
 * pay page or an ad, notifications and their read reports, push ids, ad calls, the splash ad on
 * return and expired logins. Helpers set the server's config and wait until the app has fetched
 * it, and start main through the launcher for the signed-in PHONE user. Tiles are read by child
 * position, and the vibrator's segments by reflection. Util's cached config is cleared before and
 * after each test, and recordAds puts a recording proxy in front of the ad provider.
 */
package io.talvenix.vibrate

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.AppOrder
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.UserInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import io.talvenix.vibrate.entity.VibrateCell
import io.talvenix.vibrate.ui.WebViewActivity
import io.talvenix.vibrate.ui.login.LoginActivity
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.ui.main.MainViewModel
import io.talvenix.vibrate.ui.pay.PayActivity
import io.talvenix.vibrate.ui.share.BindActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import io.talvenix.vibrate.ui.splash.SplashAdActivity
import io.talvenix.vibrate.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.base.AdProvider
import org.nordaren.easyads.option.SplashAdOption
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVibrator
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.concurrent.thread
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val server = ServerRule()

    private val app get() = MyApplication.getInstance()
    /**
     * Each read takes the shadow of the application's vibrator service, so changes such as
     * setHasVibrator persist across reads.
     */
    private val vibrator get() = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
    /**
     * Filled by the proxy from recordAds in call order. JUnit makes a new instance per test, so
     * each test starts with an empty list.
     */
    private val adCalls = mutableListOf<String>()
    private val userId get() = server.server.userId(PHONE)

    /** Each test is a new process: Util has no config yet. */
    @Before
    @After
    fun coldUtil() {
        // With a null receiver, get and set work only on a static field; the cached
        // availableAppConfig is set to null so Util must load the config again.
        Util::class.java.getDeclaredField("availableAppConfig").apply { isAccessible = true }.set(null, null)
    }

    /** Closes the screens (their status timer) so nothing calls the next test's server. */
    @After
    fun close() {
        // Undoes setHasVibrator(false) from the no-vibrator test.
        vibrator.setHasVibrator(true)
    }

    /** The server's config, fetched by the app as at its start. */
    private fun config(showTrial: Boolean, charge: Boolean, showAd: Boolean) {
        // Changes the server's flags, then fetches the config through the app's own API so its
        // copy matches. done is set in the callback whatever success says.
        server.server.setAppConfig(showTrial, charge, showAd)
        var done = false
        MKMP.getInstance().api().getAppConfig(object : RespDataCallback<AppConfig> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: AppConfig?) {
                done = true
            }
        })
        server.waitFor { done }
    }

    /** The signed-in user opens the app: the launcher goes on to the main screen. */
    private fun startMain(): ActivityController<MainActivity> {
        // Signs in only when no login is stored, so a test that stored its own login, such as an
        // expired one, keeps it.
        if (!AppUtils.isLoggedIn()) server.signIn(PHONE)
        return server.startAppController(MainActivity::class.java)
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): ActivityController<T> = server.open(cls, intent)

    /** Every ad request of the app goes on to its ad provider (the "no ad" stand-in) and is noted. */
    private fun recordAds() {
        // The proxy records the name of every method called through it, including the Object
        // methods a Proxy also routes, and forwards each call to the previous provider. args is
        // null for calls without arguments, hence the empty array.
        val provider = EasyAds.adProvider!!
        EasyAds.adProvider = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdProvider::class.java),
            InvocationHandler { _, m, args -> adCalls += m.name; m.invoke(provider, *(args ?: emptyArray())) }) as AdProvider
    }

    private fun tiles(main: MainActivity): List<ViewGroup> {
        // Idles first so the adapter's latest items are laid out; only the children the
        // RecyclerView has attached count.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = main.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until rv.childCount).map { rv.getChildAt(it) as ViewGroup }
    }

    /**
     * Child positions inside a tile: the fourth child is its name and the third its lock, shown
     * while locked; the second is visible on the playing tile, as the first test checks.
     */
    private fun ViewGroup.name() = (getChildAt(3) as TextView).text.toString()
    private fun ViewGroup.locked() = getChildAt(2).visibility == View.VISIBLE
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /** What the vibrator plays: (millis, amplitude 0..255) per step. */
    private fun waveform(): List<Pair<Long, Int>> {
        // Reads the shadow's private static list of played segments and turns each float amplitude
        // into 0..255. For example, 0.5 times 255 is 127.5, which rounds to 128.
        val field = ShadowVibrator::class.java.getDeclaredField("vibrationEffectSegments").apply { isAccessible = true }
        return (field.get(null) as List<*>).map { s ->
            val c = s!!.javaClass
            (c.getMethod("getDuration").invoke(s) as Long) to ((c.getMethod("getAmplitude").invoke(s) as Float) * 255).roundToInt()
        }
    }

    /** Mode [id]'s cells from its JSON, each on at [amplitude] then off. */
    private fun expected(id: Int, amplitude: Int) =
        Gson().fromJson(app.assets.open("mode/$id.json").reader(), Array<VibrateCell>::class.java).sortedBy { it.id }
            .flatMap { listOf(it.onMillis to amplitude, it.offMillis to 0) }

    /** The latest MyAlertDialog's button with this text. */
    private fun clickDialog(text: String) {
        val d = ShadowDialog.getLatestDialog()
        // Checks both buttons and clicks the first whose text matches; first throws if neither
        // does.
        listOf(R.id.tvPositive, R.id.tvNegative).map { d.findViewById<TextView>(it) }.first { it.text == text }.performClick()
    }

    /**
     * Only AlertDialogs still showing; a dismissed one drops out of the list.
     */
    private fun alerts() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        // Idles after the click so the dismissal and any work it posts finish before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun modesVibrateTheirWaveformAtTheSliderStrength() {
        server.signIn(PHONE)
        config(showTrial = false, charge = false, showAd = false)
        val main = startMain().get()
        // The basic tab shows these six tiles in order.
        assertEquals(listOf("微风", "夏雨", "声波", "心动", "江河", "琴韵"), tiles(main).map { it.name() })

        tiles(main)[0].performClick()
        assertTrue(vibrator.isVibrating)
        // A repeat index of 0 loops the waveform from its first step; 128 is the slider's starting
        // strength.
        assertEquals(0, vibrator.repeat)
        assertEquals(expected(1, 128), waveform())
        // Moving the slider replays the same mode at the new strength without stopping it.
        main.findViewById<SeekBar>(R.id.seekBar).progress = 200
        assertTrue(vibrator.isVibrating)
        assertEquals(expected(1, 200), waveform())

        tiles(main)[1].performClick()
        // The second tile plays mode 5, so tile positions and mode ids differ.
        assertEquals(expected(5, 200), waveform())
        assertEquals(View.VISIBLE, tiles(main)[1].getChildAt(1).visibility)
        assertEquals(View.INVISIBLE, tiles(main)[0].getChildAt(1).visibility)
        // A click on the playing tile stops the vibration.
        tiles(main)[1].performClick()
        assertFalse(vibrator.isVibrating)

        // The advance tab swaps in six other modes; its sixth tile is mode 12.
        main.findViewById<View>(R.id.tvAdvance).performClick()
        assertEquals(listOf("旋风", "星河", "寂林", "烈焰", "雷暴", "星陨"), tiles(main).map { it.name() })
        tiles(main)[5].performClick()
        assertEquals(expected(12, 200), waveform())
    }

    @Test
    fun aNonVipUserOfAChargingAppFindsLocksThatLeadToPayAndAVipNone() {
        val screen = startMain()
        val main = screen.get()
        // For this non-VIP user the last three basic tiles are locked and the slider is off.
        assertEquals(listOf(false, false, false, true, true, true), tiles(main).map { it.locked() })
        assertFalse(main.findViewById<SeekBar>(R.id.seekBar).isEnabled)
        tiles(main)[3].performClick()
        assertEquals(PayActivity::class.java.name, started(main))
        // A touch on the view over the disabled slider also leads to the pay page.
        main.findViewById<View>(R.id.seekBarView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertEquals(PayActivity::class.java.name, started(main))
        assertFalse(vibrator.isVibrating)
        main.findViewById<View>(R.id.tvAdvance).performClick()
        assertTrue(tiles(main).all { it.locked() })

        // Pays through the API: an order is placed, the server marks it paid, and the user info is
        // refreshed before the flag is set.
        var paid = false
        MKMP.getInstance().api().placeOrder(1, "h5", false, false, object : RespDataCallback<AppOrder> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: AppOrder?) {
                server.server.markOrderPaid(data!!.orderNo)
                MKMP.getInstance().api().refreshUserInfo(object : RespDataCallback<UserInfo> {
                    override fun onResponse(success: Boolean, code: Int, msg: String, data: UserInfo?) {
                        paid = true
                    }
                })
            }
        })
        server.waitFor { paid }
        // The pause and resume make the screen show the refreshed VIP state: no locks and an
        // enabled slider.
        screen.pause().resume()
        assertTrue(tiles(main).none { it.locked() })
        assertTrue(main.findViewById<SeekBar>(R.id.seekBar).isEnabled)
        tiles(main)[0].performClick()
        // In the advance tab, still shown, the first tile is mode 7.
        assertEquals(expected(7, 128), waveform())
    }

    @Test
    fun unreadNotificationsShowAndTheReadOnesAreMarkedWhenTheScreenStops() {
        server.signIn(PHONE)
        val plain = server.server.addNotification(userId, "维护通知", "今晚维护", "")
        // The extra JSON gives a detail link and button text, which the dialog shows as a neutral
        // button.
        val linked = server.server.addNotification(userId, "新功能", "来看看", """{"detailUrl":"http://127.0.0.1:18080/page/agreement","detailBtnText":"看看"}""")
        val screen = startMain()
        server.waitFor { alerts().size == 2 }
        val (first, second) = alerts()
        assertEquals("今晚维护", first.message())
        // A notification without a link has no neutral button.
        assertFalse(first.getButton(DialogInterface.BUTTON_NEUTRAL).isShown)

        // Both dialogs are answered, but the server hears of no read until the screen stops.
        first.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("看看", second.getButton(DialogInterface.BUTTON_NEUTRAL).text)
        second.press(DialogInterface.BUTTON_NEUTRAL)
        val web = shadowOf(screen.get()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("http://127.0.0.1:18080/page/agreement", web.getStringExtra("url"))
        assertFalse(server.server.isNotificationRead(plain))

        // Stopping reports the reads: the one closed with the positive button counts, the one left
        // by its link does not.
        screen.pause().stop()
        server.waitFor { server.server.isNotificationRead(plain) }
        assertFalse(server.server.isNotificationRead(linked))
    }

    @Test
    fun aNotificationReadWhileTheLastReportIsUnansweredIsReportedAtTheNextStop() {
        server.signIn(PHONE)
        val early = server.server.addNotification(userId, "维护通知", "今晚维护", "")
        val late = server.server.addNotification(userId, "新功能", "来看看", "")
        val screen = startMain()
        server.waitFor { alerts().size == 2 }
        val (first, second) = alerts()
        first.press(DialogInterface.BUTTON_POSITIVE)
        synchronized(server.server) { // the server answers the first report only after the second read
            screen.pause().stop()
            screen.restart().start().resume()
            second.press(DialogInterface.BUTTON_POSITIVE)
        }
        // Reads the view model's private list of pending read ids. The provider is keyed to the
        // activity, so it returns the instance the screen uses.
        val ids = MainViewModel::class.java.getDeclaredField("readNotificationIds").apply { isAccessible = true }
            .get(ViewModelProvider(screen.get()).get(MainViewModel::class.java)) as List<*>
        // The first report is answered only now: early must be on the server and gone from the
        // pending list, while late stays for the next stop.
        server.waitFor { server.server.isNotificationRead(early) && early !in ids }
        screen.pause().stop()
        server.waitFor { server.server.isNotificationRead(late) }
    }

    @Test
    fun theUserStatusReachesTheServerWithThePushIds() {
        server.signIn(PHONE)
        app.initSdks() // a returning user's app starts its push SDKs as it starts
        startMain()
        val ids = listOf(JPushInterface.getRegistrationID(app), PushManager.getInstance().getClientid(app))
        // Both SDKs give 32-character ids in this setup.
        assertTrue(ids.all { it.length == 32 })
        server.waitFor { server.server.pushIds(userId).toList() == ids }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    fun eachAdCallReachesTheAdProviderAndTheScreensFallbackRuns() {
        server.signIn(PHONE)
        recordAds()
        val screen = startMain()
        val main = screen.get()
        // Starting main asks for a splash ad, then an interstitial.
        assertEquals(listOf("showSplash", "showInterstitial"), adCalls)
        // After 500 ms of looper time main asks for a feed ad; with none shown, its container is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("showFeed", adCalls.last())
        assertEquals(View.GONE, main.findViewById<View>(R.id.adContainer).visibility)

        // A free mode: the user may watch an ad instead of paying; with no ad the mode starts.
        tiles(main)[0].performClick()
        clickDialog("观看广告")
        assertEquals("showReward", adCalls.last())
        assertEquals(expected(1, 128), waveform())
        // The shared mode: the same for binding.
        main.findViewById<View>(R.id.tvInteractive).performClick()
        // The shared mode's AlertDialog: its neutral button asks for a second reward ad and then
        // opens the bind page.
        alerts().last().press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(listOf("showReward", "showReward"), adCalls.takeLast(2))
        assertEquals(BindActivity::class.java.name, started(main))

        // Opening the pay page plans an ad for the return: with the full video shown lately, a splash.
        app.mmkv.encode("main_inst_ad_showing_millis", System.currentTimeMillis())
        tiles(main)[3].performClick()
        screen.pause()
        // The pay page is opened from main's intent, then finished and destroyed while main is
        // paused, as a real visit would be.
        open(PayActivity::class.java, shadowOf(main).nextStartedActivity).let { it.get().finish(); it.pause().stop().destroy() }
        screen.resume()
        val intent = shadowOf(main).nextStartedActivity
        val splash = open(SplashAdActivity::class.java, intent).get()
        // The extra decides whether an ad was asked for: without show_custom_splash_only the last
        // call is showSplash, with it not.
        val adAsked = !intent.getBooleanExtra("show_custom_splash_only", false)
        assertEquals(adAsked, adCalls.last() == "showSplash")
        assertFalse(splash.isFinishing)
        // The splash closes after 1.5 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun afterTheLaunchersSplashAdTheMainScreenShowsNoInterstitial() {
        server.signIn(PHONE)
        // A provider that has a splash ad for the launcher.
        EasyAds.adProvider = object : AdProvider by EasyAds.adProvider!! {
            override fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption) {
                option.onFinish?.invoke(true)
            }
        }
        // Recorded after the override, so the proxy forwards to it.
        recordAds()
        startMain()
        // With the splash ad shown, main asks for no interstitial.
        assertEquals(listOf("showSplash"), adCalls)
    }

    @Test
    fun aReturnAfterAWhileInTheBackgroundShowsTheSplashAd() {
        val screen = startMain()
        val main = screen.get()
        screen.pause().stop()
        // A second short of SPLASH_AD_AFTER_MILLIS in the background starts nothing on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MKMP.SPLASH_AD_AFTER_MILLIS - 1000))
        screen.restart().resume()
        assertNull(started(main))
        screen.pause().stop()
        // A full SPLASH_AD_AFTER_MILLIS in the background starts SplashAdActivity on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MKMP.SPLASH_AD_AFTER_MILLIS))
        screen.restart().resume()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SplashAdActivity::class.java.name, intent.component?.className)
        // With no ad, the app's own splash shows its name for 1.5 s, then closes back to the main screen.
        screen.pause()
        val splash = open(SplashAdActivity::class.java, intent).get()
        val name = splash.findViewById<ViewGroup>(R.id.customSplashContainer).getChildAt(0) as TextView
        assertEquals(AppUtils.getAppName(), name.text.toString())
        assertTrue(name.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(splash.isFinishing)
        screen.resume()
    }

    @Test
    fun aPhoneWithoutVibratorSaysSo() {
        // The shadow now reports no vibrator, so a tile click must toast instead of playing.
        vibrator.setHasVibrator(false)
        val main = startMain().get()
        tiles(main)[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("手机没有振动器", ShadowToast.getTextOfLatestToast())
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun theMainScreenOpensOnlyOnceTheConfigIsLoaded() {
        server.signIn(PHONE)
        AppUtils.setCurrentIpCity(null) // the server has not yet told the city, so no config can be asked for
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Sets the city after 300 ms on another thread; the splash must wait for it, then the
        // config, before main opens.
        thread { Thread.sleep(300); AppUtils.setCurrentIpCity("深圳") }
        server.waitFor { splash.isFinishing }
        val main = open(MainActivity::class.java, shadowOf(splash).nextStartedActivity).get()
        // A locked fourth tile shows main drew its tiles with the config in hand.
        assertTrue(tiles(main)[3].locked())
    }

    @Test
    fun aFreeModesGateFollowsTheConfig() {
        val main = startMain().get()
        // A function rather than a value, so each click takes the tile as laid out after the
        // latest config.
        val free = { tiles(main)[0] }
        // Charging with ads and a trial: pay or watch; paying opens the pay page.
        free().performClick()
        clickDialog("开通会员")
        assertEquals(PayActivity::class.java.name, started(main))
        // Charging with ads but no trial, or without ads: the pay page at once.
        config(showTrial = false, charge = true, showAd = true)
        free().performClick()
        assertEquals(PayActivity::class.java.name, started(main))
        config(showTrial = true, charge = true, showAd = false)
        free().performClick()
        assertEquals(PayActivity::class.java.name, started(main))
        // Free with ads: watch first, and with no ad the mode starts.
        config(showTrial = true, charge = false, showAd = true)
        free().performClick()
        // With a trial offered and no charging, the dialog asks the user to watch an ad first.
        assertEquals("您需要观看广告后才能开启振动", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text)
        clickDialog("立即观看")
        // With no ad shown the mode starts at once and no page opens.
        assertTrue(vibrator.isVibrating)
        assertNull(started(main))
    }

    @Test
    fun anExpiredLoginOnTheMainScreenLeadsToTheLoginScreen() {
        server.signIn(PHONE)
        // A new LoginResp with only this token and the stored userInfo replaces the saved login.
        AppUtils.saveLogin(LoginResp().apply { token = "expired"; userInfo = AppUtils.getLoginRespData().userInfo })
        val main = startMain().get()
        // The refused token makes main finish, open the login screen and clear the stored login.
        server.waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, started(main))
        assertFalse(AppUtils.isLoggedIn())
    }

    companion object {
        /**
         * Used by signIn and userId in every test of this class.
         */
        const val PHONE = "13800000001"
    }
}
