/*
 * Drives the personal-centre screen, and the screens it opens, under Robolectric against the test
 * server that ServerRule starts and stops around each test. Each test signs a user in through the
 * rule, reaches MainActivity through the splash, taps into MineActivity, and then checks its rows,
 * dialogs, toasts and started intents. Rows are found by their visible title rather than by a
 * fixed index, because the set of rows depends on the server's app info. Server replies only take
 * effect once the main looper runs, so every check that follows a network step uses server.waitFor
 * or an explicit idle.
 */
package io.talvenix.vibrate

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.base.ActivityTracker
import galbedex.lib.MKMP
import galbedex.lib.utils.AppUtils
import io.talvenix.vibrate.ui.WebViewActivity
import io.talvenix.vibrate.ui.login.LoginActivity
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.ui.mine.MineActivity
import io.talvenix.vibrate.ui.mine.PermissionMgrActivity
import io.talvenix.vibrate.ui.mine.PrivacySettingsActivity
import io.talvenix.vibrate.ui.pay.PayActivity
import io.talvenix.vibrate.utils.Util
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * A fresh server for each test. Screens opened through the rule are destroyed after the test
     * ends.
     */
    @get:Rule
    val server = ServerRule()

    private val phone = "13800138000"
    /**
     * Set by openMine. Tests read it afterwards to check that logout or deletion also finished the
     * main screen.
     */
    private lateinit var main: MainActivity

    /**
     * Goes through SplashActivity as a user would, so the stored login decides which screen comes
     * next.
     */
    private fun startMain() = server.startApp(MainActivity::class.java)

    /** Starts the app (logged in) and taps the personal-centre icon. */
    private fun openMine(): MineActivity {
        main = startMain()
        // The icon is tapped only once Util.isCharge() holds, as the rule's waitFor polls it while
        // idling the main looper.
        server.waitFor { Util.isCharge() }
        main.findViewById<View>(R.id.ivMine).performClick()
        return open(main, MineActivity::class.java)
    }

    /**
     * Waits until from has started an intent, checks that it targets cls, then builds that screen
     * through the rule so it is destroyed after the test.
     */
    private fun <T : Activity> open(from: Activity, cls: Class<T>): T = server.openStartedBy(from, cls)

    /**
     * Collects visible texts depth-first in child order. A hidden or gone view drops its whole
     * subtree, which is why the permission rows list only their shown labels.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row at [position], scrolled into sight (the list scrolls on a small screen). */
    private fun row(mine: MineActivity, position: Int): View {
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // A row off screen has no view holder until the list scrolls to it and lays out again.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame is drawn
        // The !! turns a row that is still unbound into an immediate test failure.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Each row must show exactly one visible text: single() throws on zero or several. Every row
     * is scrolled into view in turn to read it.
     */
    private fun rowTitles(mine: MineActivity) =
        (0 until mine.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount).map { texts(row(mine, it)).single() }

    /**
     * The title is looked up afresh on every tap, so the same helper works whether or not the
     * contact row is present.
     */
    private fun tapRow(mine: MineActivity, title: String) = row(mine, rowTitles(mine).indexOf(title)).performClick()

    private fun tapDialogButton(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // Only the positive and negative buttons are searched. first throws if neither shows the
        // text. The idle afterwards runs what the click posts.
        listOf(R.id.tvPositive, R.id.tvNegative).map { dialog.findViewById<TextView>(it) }.first { it.text == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The three visible texts of the one permission row before it is granted: title, purpose, and
     * the not-yet-granted status.
     */
    private val deviceInfo = listOf("设备信息", "获取设备识别码，区分和识别用户。", "未授权，点击授权")

    @Test
    fun personalCentreShowsAccountRowsPagesAndContact() {
        server.signIn(phone)
        val mine = openMine()
        // The phone is masked to its first three and last four digits: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", mine.findViewById<TextView>(R.id.tvUsername).text.toString())
        // The avatar counts as loaded once a decoded bitmap replaces the placeholder drawable.
        server.waitFor { mine.findViewById<ImageView>(R.id.ivHead).drawable is BitmapDrawable } // the server's avatar
        // Seven rows, in this order, when the server gives a contact email. The contact row comes
        // first.
        assertEquals(
            listOf("联系我们", "隐私政策", "用户协议", "个人信息收集清单", "第三方共享清单", "隐私设置", "账号注销"),
            rowTitles(mine))
        // Each page row opens WebViewActivity with a URL built from the server port and the page
        // name, e.g. /page/policy.
        mapOf("隐私政策" to "policy", "用户协议" to "agreement", "个人信息收集清单" to "personalinfo", "第三方共享清单" to "sdklist")
            .forEach { (title, page) ->
                tapRow(mine, title)
                // nextStartedActivity removes the intent it returns, so each loop pass sees only
                // the one its own tap started.
                val intent = shadowOf(mine).nextStartedActivity
                assertEquals(WebViewActivity::class.java.name, intent.component?.className)
                assertEquals("http://127.0.0.1:${ServerRule.PORT}/page/$page", intent.getStringExtra("url"))
            }
        tapRow(mine, "联系我们")
        assertEquals("support@example.com", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text.toString())
        // The copy button puts the email on the clipboard and shows a toast; both are checked
        // below.
        tapDialogButton("复制")
        val clipboard = mine.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@example.com", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacySettingsKeepThePersonalAdsChoiceAndListPermissions() {
        server.signIn(phone)
        val mine = openMine()
        tapRow(mine, "隐私设置")
        val settings = open(mine, PrivacySettingsActivity::class.java)
        val switch = settings.findViewById<View>(R.id.ivPersonalAds)
        // Personal ads are on by default.
        assertTrue(switch.isShown && switch.isSelected)
        assertEquals(deviceInfo, texts(settings.findViewById(R.id.container)))
        switch.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(switch.isSelected)

        // Finishing every tracked activity and running init again mimics a cold restart, so the
        // choice below must come from storage, not from memory.
        ActivityTracker.getInstance().finishAll() // the app is closed and started again
        MKMP.getInstance().init(MyApplication.getInstance())
        val again = openMine()
        tapRow(again, "隐私设置")
        assertFalse(open(again, PrivacySettingsActivity::class.java).findViewById<View>(R.id.ivPersonalAds).isSelected)
    }

    @Test
    fun permissionManagerOpensByItsManifestEntry() {
        server.signIn(phone)
        val main = startMain()
        val intent = Intent(main, PermissionMgrActivity::class.java)
        // A non-null resolution shows the screen is declared in the manifest, so an explicit
        // intent can reach it without going through MineActivity.
        assertNotNull(main.packageManager.resolveActivity(intent, 0))
        main.startActivity(intent)
        val mgr = open(main, PermissionMgrActivity::class.java)
        assertEquals("权限管理", mgr.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(deviceInfo, texts(mgr.findViewById(R.id.container)))
    }

    @Test
    fun accountDeletionCancelledKeepsItConfirmedDeletesIt() {
        server.signIn(phone)
        val mine = openMine()
        tapRow(mine, "账号注销")
        tapDialogButton("取消")
        // Cancelling leaves the user on the server and the local login in place.
        assertNotNull(server.server.userId(phone))
        assertTrue(AppUtils.isLoggedIn())

        tapRow(mine, "账号注销")
        tapDialogButton("仍要注销")
        server.waitFor { !AppUtils.isLoggedIn() }
        assertNull(server.server.userId(phone))
        // One second of main-looper time lets delayed main-thread work run before the toast and
        // the started login screen are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)
        // Deletion finishes both the personal centre and the main screen behind it.
        assertTrue(mine.isFinishing && main.isFinishing)
    }

    @Test
    fun logoutClearsTheLoginAndClosesMain() {
        server.signIn(phone)
        val mine = openMine()
        mine.findViewById<View>(R.id.tvLogout).performClick()
        // Logout is checked with no wait, so it takes effect during the click itself.
        assertFalse(AppUtils.isLoggedIn())
        // The default passed is true, so reading false proves that false was actually stored.
        assertFalse(MKMP.getInstance().mmkv.decodeBool("auto_login", true))
        assertEquals(LoginActivity::class.java.name, shadowOf(mine).nextStartedActivity.component?.className)
        assertTrue(mine.isFinishing && main.isFinishing)
    }

    @Test
    fun openMembershipOpensPayAndIcpOpensItsPage() {
        server.signIn(phone)
        val mine = openMine()
        // A non-member sees the membership banner.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.layoutVip).visibility)
        mine.findViewById<View>(R.id.tvOpen).performClick()
        open(mine, PayActivity::class.java)

        val icp = mine.findViewById<TextView>(R.id.tvIcp)
        // The trailing " >" is part of the label text itself.
        assertEquals("ICP备案号：示例ICP备00000000号-1A >", icp.text.toString())
        icp.performClick()
        val web = shadowOf(mine).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals("https://beian.miit.gov.cn/", web.getStringExtra("url"))
    }

    // ---- the rules the jobs rest on ----

    @Test
    fun withoutAServerEmailThereIsNoContactRow() {
        // The email is removed before the app info is fetched again by init, so the app sees the
        // server without it.
        server.server.setContactEmail(null)
        MKMP.getInstance().init(MyApplication.getInstance()) // the app's start with this server
        server.signIn(phone)
        // Waits for the refreshed app info, whose contact email is now null.
        server.waitFor { AppUtils.getAppInfo()!!.contact?.email == null }
        // Only the contact row is gone; the other six keep their order.
        assertEquals(listOf("隐私政策", "用户协议", "个人信息收集清单", "第三方共享清单", "隐私设置", "账号注销"),
            rowTitles(openMine()))
    }

    @Test
    fun aMemberIsNotOfferedMembershipAndIsWarnedAtDeletion() {
        server.signIn(phone)
        // Places an order for goods 1 and marks it paid on the server. Refreshing the user info
        // then makes the app see the membership.
        MKMP.getInstance().api().placeOrder(1, "h5", false, false, null)
        server.waitFor { server.server.lastOrderNo() != null }
        server.server.markOrderPaid(server.server.lastOrderNo())
        MKMP.getInstance().api().refreshUserInfo(null)
        server.waitFor { AppUtils.isVip() }
        val mine = openMine()
        // INVISIBLE rather than GONE: the banner is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, mine.findViewById<View>(R.id.layoutVip).visibility)
        tapRow(mine, "账号注销")
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContent).text
        assertTrue(message.startsWith("您当前是会员，注销账户将删除所有数据，包括会员信息"))
    }

    @Test
    fun aFailedDeletionKeepsTheAccountAndTheScreen() {
        server.signIn(phone)
        val mine = openMine()
        // With the server down, the deletion request fails.
        server.server.stop()
        tapRow(mine, "账号注销")
        tapDialogButton("仍要注销")
        server.waitFor { ShadowToast.getTextOfLatestToast() == "账户注销失败" }
        assertTrue(AppUtils.isLoggedIn())
        assertFalse(mine.isFinishing)
        assertNull(shadowOf(mine).nextStartedActivity)
        // The rule's after() stops the server, so it is started again here.
        server.server.start(ServerRule.PORT) // for the rule's stop
    }

    @Test
    fun aPermissionRowAsksForItsPermissionAndShowsItGranted() {
        server.signIn(phone)
        val main = startMain()
        main.startActivity(Intent(main, PermissionMgrActivity::class.java))
        val mgr = open(main, PermissionMgrActivity::class.java)
        val container = mgr.findViewById<ViewGroup>(R.id.container)
        (container.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        val asked = shadowOf(mgr).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), asked.requestedPermissions.toList())
        // The grant is made in the shadow application first, then the result is passed in by hand
        // with the same request code, so the row re-reads the permission as granted.
        shadowOf(mgr.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        mgr.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("设备信息", "获取设备识别码，区分和识别用户。", "已授权"), texts(container))
    }
}
