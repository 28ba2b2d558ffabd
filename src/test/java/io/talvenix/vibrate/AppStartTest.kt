/*
 * Robolectric tests of what happens after launch. SplashActivity asks for policy agreement on a
 * first start. Agreeing leads to LoginActivity, even with the server stopped, declining finishes
 * without starting anything, and a later start skips the dialog. The ServerRule field gives each
 * test a server it can stop and a waitFor helper. The tests poll with waitFor because the splash
 * finishes only after asynchronous ad and app-info steps.
 */
package io.talvenix.vibrate

import android.os.Looper
import android.view.View
import android.widget.TextView
import galbedex.lib.utils.AppUtils
import io.talvenix.vibrate.ui.login.LoginActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val server = ServerRule()

    /**
     * setup() takes the activity through create, start and resume, so the dialog or splash flow
     * has begun when it returns.
     */
    private fun startFromLauncher() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun firstStartShowsPolicyAndAgreeingOpensLogin() {
        val splash = startFromLauncher()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tvContent).text.contains("《隐私政策》"))

        dialog.findViewById<View>(R.id.tvPositive).performClick()
        // After agreeing, the splash runs its ad and app-info steps before goLogin finishes it, so
        // the test polls instead of asserting at once.
        server.waitFor { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // The login screen's top tip shows the app name, proving it was built from the started
        // intent.
        assertEquals(login.getString(R.string.app_name), login.findViewById<TextView>(R.id.tvTopTip).text.toString())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withTheServerDownAgreeingStillOpensLogin() {
        server.server.stop()
        // With the cached app info cleared, goNext must request it from the stopped server, so
        // login has to open from the failure callback.
        AppUtils.setAppInfo(null)
        val splash = startFromLauncher()
        // Twenty rounds of a 25 ms sleep plus a looper idle allow about 500 ms before the dialog
        // is answered.
        repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() } // the app info request fails
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        server.waitFor { splash.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun decliningClosesTheApp() {
        val splash = startFromLauncher()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        assertTrue(splash.isFinishing)
        // Declining starts nothing; the app closes with the splash.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreementIsAskedOnlyOnce() {
        startFromLauncher()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        // Forgets earlier dialogs, so the null check below shows the second start opened none.
        ShadowDialog.reset()
        val again = startFromLauncher()
        // The first start's click stored the agreement, so this start goes straight to the splash
        // ad and on to login.
        server.waitFor { again.isFinishing }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }
}
