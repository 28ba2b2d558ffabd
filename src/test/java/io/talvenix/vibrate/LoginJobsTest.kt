/*
 * Drives the app's login flows under Robolectric against the server held by ServerRule. Each test
 * starts the launcher or a login screen, types into fields and clicks. It then waits through
 * server.waitFor for a toast, a finishing activity or a server-side state. Helpers build the first
 * start by accepting the policy dialog and building the login screen from the intent the splash
 * started. Other helpers take the next started activity and find views by id or text. Static test
 * hooks on the sign-in classes and SMSSDK supply accounts and SMS codes, and reset() clears them
 * after each test.
 */
package io.talvenix.vibrate

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import cn.smssdk.SMSSDK
import cn.wandersnail.commons.base.ActivityTracker
import com.github.authpay.auth.DouYinLogin
import com.github.authpay.auth.QQLogin
import com.github.authpay.auth.WXLogin
import com.github.user.login.LoginUtil
import com.igexin.sdk.PushManager
import galbedex.lib.MKMP
import galbedex.lib.entity.DouYinLoginReq
import galbedex.lib.entity.TencentLoginReq
import galbedex.lib.utils.AppUtils
import io.talvenix.vibrate.ui.WebViewActivity
import io.talvenix.vibrate.ui.login.BindPhoneActivity
import io.talvenix.vibrate.ui.login.LoginActivity
import io.talvenix.vibrate.ui.login.PhoneLoginActivity
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.ui.reset.ResetPasswordActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @get:Rule
    val server = ServerRule()

    /**
     * A getter rather than a stored value, so each use reads the instance current in this test.
     */
    private val app get() = MyApplication.getInstance()
    /**
     * Re-read on every use, so it gives the toast shown by the latest click; it is null while no
     * toast has been shown.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * The hooks are static. A value left by one test would otherwise decide the next test's
     * sign-in result or SMS code.
     */
    @After
    fun reset() {
        WXLogin.testAccount = null
        QQLogin.testAccount = null
        DouYinLogin.testAccount = null
        SMSSDK.deliveredCode = null
    }

    /** Opens the launcher and returns what it starts once it is done. */
    private fun start(): Intent {
        // setup() takes the splash through create, start and resume, so its work begins at once
        // and the test then waits for it to finish itself.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        server.waitFor { splash.isFinishing }
        // nextStartedActivity removes the intent it returns, so calling it again on the same
        // activity gives a later intent or null.
        return shadowOf(splash).nextStartedActivity
    }

    /** The first start: the policy is agreed and the login screen opens, its agreement box ticked. */
    private fun firstStartToLogin(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The first start shows the policy dialog, and the positive button must be clicked before
        // the splash goes on.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        server.waitFor { splash.isFinishing }
        // The login screen is built from the splash's own intent, so any extras the splash put on
        // it reach the screen.
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun <T : Activity> open(cls: Class<T>, from: Activity): T = server.openStartedBy(from, cls)

    /**
     * Null when the activity started nothing since the last read. Each call consumes one started
     * intent, so a test asserts it once per start.
     */
    private fun startedBy(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Sets the text, then idles the main looper so work posted by the change, such as the button's
     * enabled state, is done before the test reads the screen.
     */
    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Depth-first search: a TextView whose text equals text matches; a ViewGroup searches its
     * children in order and returns the first match; anything else, or no match, gives null.
     */
    private fun View.withText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Opens the other-ways dialog and clicks one of its items by id; if the latest dialog lacks
     * that id, findViewById gives null and the click throws.
     */
    private fun chooseOtherWay(login: LoginActivity, item: Int) {
        login.click(R.id.tvSelectLoginType)
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
    }

    @Test
    fun phoneLoginRefusesEmptyInputAndOpensMainForAKnownUser() {
        // The server knows this phone and password before the app starts, so the later login can
        // succeed.
        server.server.addUser(PHONE, "pw1234")
        val login = firstStartToLogin()
        login.click(R.id.chkAgree)
        // The tvTest item of the other-ways dialog leads to the phone-and-password screen.
        chooseOtherWay(login, R.id.tvTest)
        val screen = open(PhoneLoginActivity::class.java, login)

        // The button starts disabled, but performClick calls the listener on a disabled view too.
        // The screen's own checks therefore toast for the missing phone first, then the missing
        // password.
        assertFalse(screen.findViewById<View>(R.id.tvLogin).isEnabled)
        screen.click(R.id.tvLogin)
        assertEquals("请输入手机号", toast)
        screen.type(R.id.etPhone, PHONE)
        screen.click(R.id.tvLogin)
        assertEquals("请输入密码", toast)
        // The button enables once both fields are filled and the phone passes the rule; the
        // ten-digit number starting with 2 turns it off again.
        screen.type(R.id.etPassword, "wrong")
        assertTrue(screen.findViewById<View>(R.id.tvLogin).isEnabled)
        screen.type(R.id.etPhone, "2380013800")
        assertFalse(screen.findViewById<View>(R.id.tvLogin).isEnabled)
        screen.type(R.id.etPhone, PHONE)
        screen.click(R.id.tvLogin)
        // The wrong password reaches the server, whose refusal arrives later, hence the wait for
        // the toast.
        server.waitFor { toast == "密码错误" }

        screen.type(R.id.etPassword, "pw1234")
        screen.click(R.id.tvLogin)
        // Success finishes the phone screen, starts main, finishes the login screen behind it and
        // stores the phone as the username.
        server.waitFor { screen.isFinishing }
        assertEquals(MainActivity::class.java.name, startedBy(screen))
        assertTrue(login.isFinishing)
        assertEquals(PHONE, AppUtils.getUsername())
    }

    @Test
    fun weChatSignInNeedsTheAgreementAndAnAccount() {
        val login = firstStartToLogin()
        // Without the agreement box ticked no sign-in starts, only the toast asserted next.
        login.click(R.id.btnWXLogin)
        assertEquals("请先勾选同意后再登录", toast)
        login.click(R.id.chkAgree)
        // With no test account set, the WeChat sign-in ends with the cancel toast.
        login.click(R.id.btnWXLogin)
        assertEquals("登录取消", toast)

        // With an openId the user is signed in. The account has no phone yet, so the bind screen
        // opens and the login screen stays open beneath it.
        WXLogin.testAccount = TencentLoginReq().apply { openId = "wx-1" }
        login.click(R.id.btnWXLogin)
        open(BindPhoneActivity::class.java, login)
        assertTrue(AppUtils.isLoggedIn())
        assertFalse(login.isFinishing)
        assertEquals("wx-1", app.wxOpenId)
        // The sign-in is not complete without a phone, so the next start asks to log in again.
        ActivityTracker.getInstance().finishAll()
        assertEquals(LoginActivity::class.java.name, start().component?.className)
    }

    @Test
    fun qqAndDouyinSignInFromTheOtherWaysDialog() {
        val login = firstStartToLogin()
        login.click(R.id.chkAgree)
        chooseOtherWay(login, R.id.itemQQ)
        assertEquals("登录取消", toast)

        // An empty openId is refused, and the refusal shows as a dialog's message rather than a
        // toast.
        DouYinLogin.testAccount = DouYinLoginReq().apply { openId = "" }
        chooseOtherWay(login, R.id.itemDouYin)
        // Waits until a dialog with an android.R.id.message view is the latest one before reading
        // its text.
        server.waitFor { ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message) != null }
        assertEquals("登录信息不完整", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)

        DouYinLogin.testAccount = DouYinLoginReq().apply { openId = "dy-1" }
        chooseOtherWay(login, R.id.itemDouYin)
        open(BindPhoneActivity::class.java, login)
    }

    @Test
    fun bindingAPhoneAfterSignInOpensMain() {
        // Set before the login screen exists, so the first QQ click signs in at once.
        QQLogin.testAccount = TencentLoginReq().apply { openId = "qq-1" }
        val login = firstStartToLogin()
        login.click(R.id.chkAgree)
        chooseOtherWay(login, R.id.itemQQ)
        val bind = open(BindPhoneActivity::class.java, login)

        bind.type(R.id.etPhone, PHONE)
        // Found by its label, since the same view's text is later replaced by the countdown.
        val send = bind.window.decorView.withText("获取验证码")!!
        // The code the SMS hook delivers must be set before the click asks for it.
        SMSSDK.deliveredCode = "246810"
        send.performClick()
        server.waitFor { toast == "验证码已发送" }
        // Right after sending, this screen's label shows the seconds left with an s; the reset
        // screen below shows a bare number.
        assertEquals("60s", send.text.toString())
        bind.type(R.id.etCode, "111111")
        bind.click(R.id.tvBind)
        server.waitFor { toast == "验证码错误" }
        bind.type(R.id.etCode, "246810")
        bind.click(R.id.tvBind)
        server.waitFor { bind.isFinishing }
        assertEquals(MainActivity::class.java.name, startedBy(bind))
        assertTrue(login.isFinishing)

        // Now that the account has a phone, its next sign-in goes straight to the main screen.
        LoginUtil.logout()
        // After logout, start() returns the launcher's intent to LoginActivity, and a new login
        // screen is built from it.
        val again = Robolectric.buildActivity(LoginActivity::class.java, start()).setup().get()
        again.click(R.id.chkAgree)
        chooseOtherWay(again, R.id.itemQQ)
        server.waitFor { again.isFinishing }
        assertEquals(MainActivity::class.java.name, startedBy(again))
    }

    @Test
    fun resetPasswordWithTheSmsCode() {
        server.server.addUser(PHONE, "old-pw")
        // Built directly without the launcher, since a reset needs no login.
        val screen = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        // An unregistered number is refused by the server even with the other fields filled.
        screen.type(R.id.etPhone, "13900000000")
        screen.type(R.id.etCode, "000000")
        screen.type(R.id.etPassword, "new-pw")
        screen.click(R.id.tvOk)
        server.waitFor { toast == "手机号未注册" }

        screen.type(R.id.etPhone, PHONE)
        val send = screen.window.decorView.withText("获取验证码")!!
        SMSSDK.deliveredCode = "135790"
        send.performClick()
        server.waitFor { toast == "验证码已发送" }
        // The countdown starts at 60. idleFor advances the main looper's clock: one second gives
        // 59, and 59 more bring the label back.
        assertEquals("60", send.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("59", send.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals("获取验证码", send.text.toString())

        // The code field still holds 000000, so this reset is refused for a wrong code.
        screen.click(R.id.tvOk)
        server.waitFor { toast == "验证码错误" }
        // An empty password disables the button, yet a forced click still reaches the screen's
        // check and its toast.
        screen.type(R.id.etPassword, "")
        assertFalse(screen.findViewById<View>(R.id.tvOk).isEnabled)
        screen.click(R.id.tvOk)
        assertEquals("密码不能为空", toast)
        screen.type(R.id.etCode, "135790")
        screen.type(R.id.etPassword, "new-pw")
        screen.click(R.id.tvOk)
        server.waitFor { screen.isFinishing }
        assertEquals("重置成功", toast)
        // server.login returns non-null, so the new password now signs in.
        assertNotNull(server.server.login(PHONE, "new-pw"))

        // The code is used up: a second reset with it is told to get a new one.
        val again = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        again.type(R.id.etPhone, PHONE)
        again.type(R.id.etCode, "135790")
        again.type(R.id.etPassword, "other-pw")
        again.click(R.id.tvOk)
        server.waitFor { toast == "验证码已过期，请重新获取" }
    }

    @Test
    fun agreementAndPolicyLinksOpenTheServersPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // Waits until AppUtils has app info loaded before reading the dialog's linked text.
        server.waitFor { AppUtils.getAppInfo() != null }
        assertLinksOpenPages(splash, dialog.findViewById(R.id.tvContent))
        dialog.findViewById<View>(R.id.tvPositive).performClick()
        server.waitFor { splash.isFinishing }
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertLinksOpenPages(login, login.findViewById(R.id.tvAgreeText))
    }

    @Test
    fun aWebPageAllowsNoMixedContentAndBackFromItsRedirectedRootClosesIt() {
        // A page of the test server on its fixed port.
        val url = "http://127.0.0.1:${ServerRule.PORT}/page/agreement"
        val web = server.open(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java).putExtra("url", url)).get()
        val view = web.findViewById<WebView>(R.id.webView)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        shadowOf(view).webViewClient.onPageFinished(view, "$url/") // the root's address, normalised on load
        // Back on the root page finishes the activity instead of going back in the web history.
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    /**
     * For each title, exactly one ClickableSpan must cover it, otherwise single() throws. Clicking
     * it must open WebViewActivity loading the server page of the matching name, with the title as
     * heading. Each page is finished before the next title.
     */
    private fun assertLinksOpenPages(from: Activity, view: TextView) {
        val text = view.text as Spanned
        for ((title, page) in listOf("用户协议" to "agreement", "隐私政策" to "policy")) {
            val at = text.indexOf(title)
            text.getSpans(at, at + title.length, ClickableSpan::class.java).single().onClick(view)
            val web = open(WebViewActivity::class.java, from)
            val url = "http://127.0.0.1:${ServerRule.PORT}/page/$page"
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            assertEquals(title, web.findViewById<TextView>(R.id.tvTitle).text.toString())
            web.finish()
        }
    }

    @Test
    fun aStoredLoginOpensMainAtTheNextStartUntilLogout() {
        // signIn stores a login; init then re-reads storage as a new process would at start.
        server.signIn(PHONE)
        MKMP.getInstance().init(app) // the next start reads what is stored
        server.startApp(MainActivity::class.java)
        LoginUtil.logout()
        MKMP.getInstance().init(app)
        // Once logout is re-read at init, the launcher goes to the login screen.
        assertEquals(LoginActivity::class.java.name, start().component?.className)
    }

    @Test
    fun aLoginTheServerNoLongerKnowsLeadsBackToLogin() {
        server.signIn(PHONE)
        // Only the stored token is replaced; the user stays, so the app still counts as logged in
        // until main's calls are refused.
        AppUtils.saveLogin(AppUtils.getLoginRespData().apply { token = "expired" })
        val main = server.startApp(MainActivity::class.java)
        server.waitFor { main.isFinishing }
        // Every call of the main screen is refused, yet the login screen opens once.
        val opened = mutableListOf<String?>()
        // For a second after main finishes, every activity it starts is collected, so a second
        // start of the login screen would show up in the list.
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            server.waitFor { true }
            startedBy(main)?.let { opened += it }
        }
        assertEquals(listOf(LoginActivity::class.java.name), opened)
        assertFalse(AppUtils.isLoggedIn())
    }

    @Test
    fun theMainScreenReportsPushIdsInAnEncryptedForm() {
        server.signIn(PHONE)
        // The push SDKs start here through initSdks, so their ids exist by the time main reports
        // them.
        app.initSdks()
        server.startApp(MainActivity::class.java)
        val id = server.server.userId(PHONE)
        // The first slot stays null until main has reported.
        server.waitFor { server.server.pushIds(id)[0] != null }
        val expected = arrayOf(JPushInterface.getRegistrationID(app), PushManager.getInstance().getClientid(app))
        // Non-empty ids keep the array comparison from passing on two empty values.
        assertTrue(expected.all { it.isNotEmpty() })
        assertArrayEquals(expected, server.server.pushIds(id))
    }

    @Test
    fun phoneNumberRules() {
        // Each is refused: null, empty, 10 digits, 12 digits, a leading 2, and a letter.
        for (bad in listOf(null, "", "1380013800", "138001380001", "23800138000", "1380013800a")) {
            assertFalse(bad, AppUtils.isPhoneNumRight(bad, false))
        }
        // The second argument narrows the rule: 12000000000 passes without it but not with it,
        // while PHONE passes both.
        assertTrue(AppUtils.isPhoneNumRight("12000000000", false))
        assertFalse(AppUtils.isPhoneNumRight("12000000000", true))
        assertTrue(AppUtils.isPhoneNumRight(PHONE, true))
    }

    private companion object {
        /**
         * Eleven digits starting 138; it passes isPhoneNumRight in both forms.
         */
        const val PHONE = "13800138000"
    }
}
