/*
 * Robolectric tests of pairing two users and vibrating each other's phone. ME runs the real app.
 * PARTNER exists only on the test server, driven through hooks such as bindCouple, relay and
 * pollPush. Pushes to ME are delivered by polling both push SDKs, and pushes to the partner are
 * read back from the server. startMain and startWithRequest prepare the server and open
 * MainActivity, and opened waits for a screen the app started. The tests then check toasts,
 * dialogs, the vibrator's pattern and the server's couple records.
 */
package io.talvenix.vibrate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.igexin.sdk.PushManager
import io.talvenix.vibrate.push.jiguang.PushMessageReceiver
import io.talvenix.vibrate.ui.interactive.InteractiveActivity
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.ui.share.BindActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

/** Couples (issue 5): the app's user and a partner played by the test through the server's hooks. */
@RunWith(RobolectricTestRunner::class)
class CoupleTest {
    @get:Rule
    val server = ServerRule()

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system Vibrator, so a test can read the last pattern the app started.
     */
    private val vibrator get() = shadowOf(app.getSystemService(Vibrator::class.java))
    /**
     * Set by startMain or startWithRequest; receive and the server queries need them afterwards.
     */
    private lateinit var myId: String
    private lateinit var partnerId: String
    /**
     * Kept across partnerGot calls, so a push seen once stays counted.
     */
    private val partnerPushes = mutableListOf<JsonObject>()

    /** Signs in ME (bound to PARTNER when [bound]) and opens the main screen from the app's start. */
    private fun startMain(bound: Boolean = true): MainActivity {
        server.server.setAppConfig(false, false, false) // no trial, charge or ads: 双享互连 opens the bind screen
        partnerId = server.server.addUser(PARTNER, "secret2")
        // The ids under which pollPush reads what the server pushed to the partner.
        server.server.setPushIds(partnerId, "partner-jg", "partner-gt")
        server.signIn(ME)
        myId = server.server.userId(ME)
        if (bound) {
            // ME asks to bind PARTNER and the partner accepts, so the couple exists before the app
            // starts.
            server.server.bindCouple(myId, PARTNER)
            server.server.replyBindCoupleRequest(partnerId, myId, true)
        }
        // A returning user's app starts the push SDKs at its creation; here the policy was agreed after it.
        MyApplication.getInstance().initSdks()
        val main = server.startApp(MainActivity::class.java)
        // Ready once the app has given the server a push id for ME and its couple state matches
        // bound: set when bound, null otherwise.
        server.waitFor { !server.server.pushIds(myId)[0].isNullOrEmpty() && (MyApplication.getInstance().couple != null) == bound }
        return main
    }

    /** Lets both push SDKs deliver what the server pushed to this device, until [done]. */
    private fun deliverUntil(done: () -> Boolean) = server.waitFor {
        // Each round polls both SDKs and runs the main looper, so delivered pushes are handled
        // before done is checked.
        JPushInterface.pollNow(app)
        PushManager.pollNow(app)
        shadowOf(Looper.getMainLooper()).idle()
        done()
    }

    /** The screen the app started last of [cls], delivering pushes until it has, then opened. */
    private fun <T : Activity> opened(cls: Class<T>): T {
        var intent: Intent? = null
        deliverUntil {
            // Drains started intents up to the first one for cls; intents for other screens before
            // it are dropped.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        return server.open(cls, intent!!).get()
    }

    /** Whether the partner's device was pushed [msgType] (the server pushes both SDKs the same). */
    private fun partnerGot(msgType: String): Boolean {
        // Only the JPush queue is read; every push pulled is parsed and added to partnerPushes.
        server.server.pollPush("jpush", "partner-jg").mapTo(partnerPushes) { JsonParser.parseString(it).asJsonObject }
        return partnerPushes.any { it["msgType"].asString == msgType }
    }

    /** A push event as the JPush SDK hands it to the app's receiver. */
    private fun receive(msgType: String, from: String = partnerId, pushTime: Long = System.currentTimeMillis()) {
        val event = JsonObject().apply {
            // Addressed from the partner to ME; callers change from or pushTime to exercise the
            // app's filters.
            addProperty("from", from); addProperty("to", myId); addProperty("appId", app.packageName)
            // A fresh msgNo each time, so two calls to receive never share one.
            addProperty("pushTime", pushTime); addProperty("msgNo", UUID.randomUUID().toString()); addProperty("msgType", msgType)
            addProperty("mode", "3"); addProperty("level", "255")
        }
        // The JSON goes straight to the receiver as the message body, skipping server and SDKs;
        // the idle then runs what it posted.
        PushMessageReceiver().onMessage(app, CustomMessage(UUID.randomUUID().toString(), null, null, event.toString()))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The message of the alert dialog on screen, if one is. */
    private fun dialogText(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvContent)?.text?.toString()

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun modeView(activity: Activity, position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        // The idle first lets the RecyclerView lay out so the holder exists; !! fails the test if
        // it does not.
        return activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Depth-first, children in order; returns the first TextView whose text equals text exactly.
     */
    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun bindAnswersEachNumberAndAGoodOneReachesThePartner() {
        // Unbound, so the interactive entry on the main screen leads to BindActivity.
        val main = startMain(bound = false)
        main.findViewById<View>(R.id.tvInteractive).performClick()
        val bind = opened(BindActivity::class.java)
        val phone = bind.findViewById<EditText>(R.id.etPhone)
        val send = findByText(bind.window.decorView, "发送绑定请求")!!

        // Seven digits are rejected locally with a toast.
        phone.setText("1380000")
        send.performClick()
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast())
        // The user's own number is refused.
        phone.setText(ME)
        send.performClick()
        assertEquals("请输入朋友的手机号", ShadowToast.getTextOfLatestToast())
        // A well-formed number with no account on the server gets the not-a-user dialog.
        phone.setText("13700000003")
        send.performClick()
        val appName = app.getString(R.string.app_name)
        server.waitFor { dialogText() == "对方不是“$appName”的用户，请让对方先安装并注册“$appName”" }
        // PARTNER has an account, so the request is sent and a confirming dialog shows.
        phone.setText(PARTNER)
        send.performClick()
        server.waitFor { dialogText() == "已向对方发送绑定请求，请等待对方同意" }

        // single() requires exactly one queued request, so none of the refused attempts sent
        // anything.
        val request = JsonParser.parseString(server.server.unreadMessages(partnerId).single()).asJsonObject
        assertEquals(myId, request["requesterId"].asString)
        assertEquals(ME, request["requesterUsername"].asString)
        // The field is emptied after a successful send.
        assertEquals("", phone.text.toString())
    }

    /** ME signed in with a bind request from PARTNER waiting; the main screen shows it. */
    private fun startWithRequest(): MainActivity {
        // Unlike startMain, no app config or push ids are set here.
        partnerId = server.server.addUser(PARTNER, "secret2")
        server.signIn(ME)
        myId = server.server.userId(ME)
        // Here PARTNER asks to bind ME, so ME's main screen has a request to answer.
        server.server.bindCouple(partnerId, ME)
        val main = server.startApp(MainActivity::class.java)
        // The request dialog appearing is the ready signal.
        server.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return main
    }

    @Test
    fun agreeingToTheRequestBindsAndOpensTheInteractiveScreen() {
        val main = startWithRequest()
        val dialog = ShadowDialog.getLatestDialog()
        // The requester's number is masked, keeping the first three and last four digits:
        // 13900000002 shows as 139****0002.
        assertEquals("139****0002", dialog.findViewById<TextView>(R.id.tvUsername).text.toString())
        dialog.findViewById<View>(R.id.tvPositive).performClick()
        // Done when the app holds the couple and the request is no longer unread on the server.
        server.waitFor { MyApplication.getInstance().couple != null && server.server.unreadMessages(myId).isEmpty() }
        assertEquals(partnerId, MyApplication.getInstance().halfInfo!!.id)
        assertEquals(server.server.coupleId(partnerId), MyApplication.getInstance().couple!!.id)
        main.findViewById<View>(R.id.tvInteractive).performClick()
        val screen = opened(InteractiveActivity::class.java)
        assertEquals("双享互连", title(screen))
        // Both users' numbers appear masked the same way, e.g. 13800000001 as 138****0001.
        assertTrue(findByText(screen.window.decorView, "138****0001") != null && findByText(screen.window.decorView, "139****0002") != null)
    }

    @Test
    fun decliningTheRequestLeavesTheUsersUnbound() {
        startWithRequest()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        // Declining also clears the unread request, but neither side gets a couple.
        server.waitFor { server.server.unreadMessages(myId).isEmpty() }
        assertNull(server.server.coupleId(partnerId))
        assertNull(MyApplication.getInstance().couple)
    }

    @Test
    fun tappingAModeStartsThePartnerAndTheirRunningPushStopsTheTimeout() {
        startMain().findViewById<View>(R.id.tvInteractive).performClick()
        val screen = opened(InteractiveActivity::class.java)
        // Tapping the first mode sends startVibrate with mode "1".
        modeView(screen, 0).performClick()
        server.waitFor { partnerGot("startVibrate") }
        assertEquals("1", partnerPushes.last()["mode"].asString)

        // The partner reports it is running; unlike a startVibrate relay, no mode or level is
        // passed.
        server.server.relay(partnerId, "notifyRunning", null, null)
        deliverUntil { ShadowToast.getTextOfLatestToast() == "对方已开始/更新振动" }
        // Nine seconds is past the 8 s in which an unanswered start times out, yet the toast is
        // still the running one, so the timeout was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals("对方已开始/更新振动", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, modeView(screen, 0).findViewById<View>(R.id.ivRunning).visibility)

        // Leaving the control screen sends notifyStopped to the partner and finishes the screen.
        screen.onBackPressed()
        server.waitFor { partnerGot("notifyStopped") }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutTheRunningPushTheStartTimesOutAndTheModesReset() {
        startMain().findViewById<View>(R.id.tvInteractive).performClick()
        val screen = opened(InteractiveActivity::class.java)
        modeView(screen, 1).performClick()
        // The running mark shows right after the tap, before any answer.
        assertEquals(View.VISIBLE, modeView(screen, 1).findViewById<View>(R.id.ivRunning).visibility)
        // No notifyRunning arrives, so after 8 s the start times out: a toast appears and the mark
        // is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals("振动启动超时，似乎对方未开启APP", ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, modeView(screen, 1).findViewById<View>(R.id.ivRunning).visibility)
    }

    @Test
    fun thePartnersStartOpensThePassiveScreenAndVibratesUntilStop() {
        startMain()
        // The partner starts mode 5 at level 255; the app opens the screen under the partner's
        // control and plays MODE_5.
        server.server.relay(partnerId, "startVibrate", 5, 255)
        val screen = opened(InteractiveActivity::class.java)
        assertEquals("对方控制中", title(screen))
        assertArrayEquals(MODE_5, vibrator.pattern)
        // The app answers the partner with notifyRunning.
        server.waitFor { partnerGot("notifyRunning") }

        // A second start while vibrating switches the pattern to MODE_3 on the same screen.
        server.server.relay(partnerId, "startVibrate", 3, 255)
        deliverUntil { vibrator.pattern.contentEquals(MODE_3) }
        // stopVibrate closes the screen.
        server.server.relay(partnerId, "stopVibrate", null, null)
        deliverUntil { screen.isFinishing }
    }

    @Test
    fun aStartPushTakesOverTheOpenControlScreen() {
        startMain().findViewById<View>(R.id.tvInteractive).performClick()
        val screen = opened(InteractiveActivity::class.java)
        // A start arriving while ME's control screen is open turns that same screen over to the
        // partner.
        server.server.relay(partnerId, "startVibrate", 5, 255)
        deliverUntil { vibrator.pattern.contentEquals(MODE_5) }
        assertEquals("对方控制中", title(screen))
        modeView(screen, 0).performClick()
        // Under the partner's control, tapping a mode does nothing: the running mark stays hidden.
        assertEquals(View.INVISIBLE, modeView(screen, 0).findViewById<View>(R.id.ivRunning).visibility)
    }

    @Test
    fun pushesFromOthersStaleOrRepeatedAreIgnored() {
        startMain()
        // From someone who is not the partner: ignored.
        receive("startVibrate", from = "someone-else")
        // Six seconds old: ignored as stale.
        receive("startVibrate", pushTime = System.currentTimeMillis() - 6000)
        // Neither push started a screen.
        assertNull(shadowOf(app).nextStartedActivity)

        // The server pushes one event through both SDKs with the same msgNo: only the first is handled.
        server.server.relay(partnerId, "startVibrate", 5, 255)
        val starts = mutableListOf<Intent>()
        // Waits for the first start, from whichever SDK delivers first.
        deliverUntil { generateSequence { shadowOf(app).nextStartedActivity }.toCollection(starts).isNotEmpty() }
        // Gives the other SDK's copy time to arrive, then runs one more delivery round before
        // counting.
        Thread.sleep(100)
        deliverUntil { true }
        generateSequence { shadowOf(app).nextStartedActivity }.toCollection(starts)
        // The copy with the repeated msgNo started nothing.
        assertEquals(1, starts.size)
    }

    @Test
    fun outsideTheMainScreenAStartPushOpensTheSplash() {
        // With MainActivity finished, a start push opens SplashActivity instead of
        // InteractiveActivity.
        startMain().finish()
        receive("startVibrate")
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
    }

    @Test
    fun unbindingClearsTheCoupleOnBothSidesAndLeavesTheScreen() {
        startMain().findViewById<View>(R.id.tvInteractive).performClick()
        val screen = opened(InteractiveActivity::class.java)
        // Unbinding asks for confirmation first.
        screen.findViewById<View>(R.id.ivUnbind).performClick()
        assertEquals("确定解除绑定关系吗？", dialogText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        server.waitFor { screen.isFinishing }
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast())
        // The server records on both sides and both app-side fields are cleared.
        assertNull(server.server.coupleId(myId))
        assertNull(server.server.coupleId(partnerId))
        assertNull(MyApplication.getInstance().couple)
        assertNull(MyApplication.getInstance().halfInfo)
    }

    companion object {
        /**
         * Both serve as usernames and phone numbers; their masked forms are what the screens show.
         */
        const val ME = "13800000001"
        const val PARTNER = "13900000002"
        /**
         * Expected vibrator patterns for modes 5 and 3, compared whole with the shadow's last
         * pattern.
         */
        val MODE_5 = longArrayOf(100, 150, 100, 150, 300, 300)
        val MODE_3 = longArrayOf(50, 50, 50, 50, 50, 50, 50, 200)
    }
}
