/*
 * Tests the VIP purchase page, which a signed-in non-member reaches by tapping a locked mode on
 * the main screen. openPayPage drives that path and keeps the main screen's controller, so tests
 * can stop it while the pay page is in front and restart it afterwards to check how it reacts.
 * Paying places an order on the test server and shows a loading dialog. After three seconds of
 * looper time, the page asks the server for the result: a paid order closes the page with
 * RESULT_OK, and an unpaid one shows an alert. Other tests cover the H5 fallback when no in-app
 * pay method exists, and the manifest entries that WeChat calls by name.
 */
package io.talvenix.vibrate

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import galbedex.lib.utils.AppUtils
import io.talvenix.vibrate.databinding.ModeItemBinding
import io.talvenix.vibrate.ui.login.LoginActivity
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.ui.pay.PayActivity
import io.talvenix.vibrate.ui.splash.SplashAdActivity
import io.talvenix.vibrate.wxapi.WXEntryActivity
import io.talvenix.vibrate.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The VIP purchase page (issue 7), reached from the app's start by a non-VIP user of the charging app. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    @get:Rule
    val server = ServerRule()
    /**
     * Kept so the main screen can be paused and stopped while the pay page is in front, then
     * restarted to check its reaction.
     */
    private lateinit var mainApp: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    /** Starts the app logged in and taps the locked mode "心动", as a user reaches the pay page. */
    private fun openPayPage(): PayActivity {
        server.signIn("13800000007")
        mainApp = server.startAppController(MainActivity::class.java)
        main = mainApp.get()
        idle()
        // The fourth attached mode row must be the locked mode; the asserts guard this fixed
        // index.
        val heart = modes()[3]
        assertEquals("心动", heart.mode!!.name)
        assertTrue(heart.mode!!.lock)
        heart.root.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PayActivity::class.java.name, next.component?.className)
        // Pausing and stopping main mirrors what the system does when another screen covers it.
        // The restart in later tests relies on this state.
        mainApp.pause().stop()
        val pay = Robolectric.buildActivity(PayActivity::class.java, next).setup().get()
        // Frames are stepped while polling until the server's three goods rows are drawn.
        server.waitFor { step(); goods(pay).childCount == 3 }
        return pay
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Lets a frame pass, so bindings and lists are drawn anew. */
    private fun step() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Reads the binding tag of each attached child, so it sees only the rows currently laid out,
     * not every adapter item.
     */
    private fun modes(): List<ModeItemBinding> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it).getTag(R.id.dataBinding) as ModeItemBinding }
    }

    private fun goods(pay: PayActivity) = pay.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Indices of the goods rows currently marked as chosen.
     */
    private fun selected(pay: PayActivity) = (0 until goods(pay).childCount).filter {
        goods(pay).getChildAt(it).findViewById<View>(R.id.layoutNow).isSelected
    }

    /** Taps "立即开通"; the order is placed and the page waits for the pay channel with its loading dialog. */
    private fun pay(pay: PayActivity): String {
        pay.findViewById<View>(R.id.tvPay).performClick()
        // The loading dialog showing means the order request has gone out. The number returned is
        // the server's latest order.
        server.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return server.server.lastOrderNo()
    }

    /** The pay channel's time passes and the page asks the server for the result. */
    private fun awaitQuery() {
        // Three seconds of looper time lets the page's timer fire and its result query run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun listsServerGoodsAndTapSelectsOnlyIt() {
        val pay = openPayPage()
        val names = (0 until 3).map { goods(pay).getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() }
        assertEquals(listOf("月度会员", "季度会员", "年度会员"), names)
        val third = goods(pay).getChildAt(2)
        // Prices are shown as the decimal values, e.g. 98.0 against an original 216.0.
        assertEquals("98.0", third.findViewById<TextView>(R.id.tvPrice).text.toString())
        assertEquals("216.0", third.findViewById<TextView>(R.id.tvOriginPrice).text.toString())
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.tvPay).visibility)
        // The first goods row starts out chosen; tapping another moves the choice so that only one
        // is ever selected.
        assertEquals(listOf(0), selected(pay))

        third.performClick()
        idle()
        assertEquals(listOf(2), selected(pay))
    }

    @Test
    fun unpaidOrderReportsUnknownResultAndLogoutOpensLogin() {
        val pay = openPayPage()
        goods(pay).getChildAt(1).performClick()
        idle()
        assertNotNull(pay(pay))
        awaitQuery()
        // The type check separates the result alert from the loading dialog, which is also the
        // latest dialog until then.
        server.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("支付结果查询失败"))
        assertFalse(AppUtils.isVip())
        // Confirming the alert opens the login screen and finishes both the pay page and main.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(pay).nextStartedActivity.component?.className)
        assertTrue(pay.isFinishing)
        assertTrue(main.isFinishing)
    }

    @Test
    fun paidOrderClosesPageWithOkAndUnlocksMain() {
        val pay = openPayPage()
        pay(pay)
        // The order is marked paid before the query, so the query finds it paid.
        server.server.markOrderPaid(server.server.lastOrderNo())
        awaitQuery()
        server.waitFor { pay.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertTrue(AppUtils.isVip())

        // On return, main must drop the VIP seek-bar overlay, enable the seek bar, and unlock
        // every mode.
        mainApp.restart().start().resume()
        idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.seekBarView).visibility)
        assertTrue(main.findViewById<View>(R.id.seekBar).isEnabled)
        assertTrue(modes().none { it.mode!!.lock })
    }

    @Test
    fun openingThePayPageTellsMainToShowAnAdOnReturn() {
        // Both ads were shown lately, so the main screen's choice is the custom splash.
        val mmkv = MyApplication.getInstance().mmkv
        // Both timestamps are set to now, so the only ad main may choose on return is the custom
        // splash.
        mmkv.encode("main_splash_ad_showing_millis", System.currentTimeMillis())
        mmkv.encode("main_inst_ad_showing_millis", System.currentTimeMillis())
        val pay = openPayPage()
        pay.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(pay.isFinishing)

        mainApp.restart().start().resume()
        val ad = shadowOf(main).nextStartedActivity
        assertEquals(SplashAdActivity::class.java.name, ad.component?.className)
        assertTrue(ad.getBooleanExtra("show_custom_splash_only", false))
    }

    @Test
    fun withoutAnAppPayMethodTheOrderIsPaidOnTheH5Page() {
        val pay = openPayPage()
        // The start's requests for the app info have all been answered by now: its pay methods go.
        AppUtils.getAppInfo()!!.payMethods = emptyList()
        val orderNo = pay(pay)
        assertEquals("http://127.0.0.1:${ServerRule.PORT}/pay/h5?orderNo=$orderNo",
            shadowOf(pay.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun weChatCallbacksResolveAndKnowTheAppId() {
        // appId() is read from the app info, so the test waits for it first.
        server.waitFor { AppUtils.getAppInfo() != null }
        val context = MyApplication.getInstance()
        for (cls in listOf(WXEntryActivity::class.java, WXPayEntryActivity::class.java)) {
            // WeChat calls back <package>.wxapi.<name> by name, from outside the app.
            val name = context.packageName + ".wxapi." + cls.simpleName
            // The lookup goes by package plus .wxapi. plus the class name, which must match a
            // declared, exported activity.
            val info = context.packageManager.resolveActivity(Intent().setClassName(context.packageName, name), 0)!!.activityInfo
            assertEquals(name, info.name)
            assertTrue(info.exported)
            assertEquals("weixin-app-key", Robolectric.buildActivity(cls).create().get().appId())
        }
    }
}
