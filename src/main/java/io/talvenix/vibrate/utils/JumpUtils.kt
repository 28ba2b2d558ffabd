/*
 * Central launcher for the app's screens. Each go method builds an explicit Intent, sometimes with
 * extras, and sends it through one of the two startActivity overloads. Those overloads skip the
 * launch when ActivityTracker already returns an activity for the target class name. goMain and
 * goLogin, given a non-Activity context, first call ActivityTracker.finishAll and
 * UiUtils.closeSystemDialogs and set FLAG_ACTIVITY_NEW_TASK. goInteractive only sets the flag.
 */
package io.talvenix.vibrate.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import cn.wandersnail.commons.base.ActivityTracker
import cn.wandersnail.commons.util.UiUtils

import io.talvenix.vibrate.ui.WebViewActivity
import io.talvenix.vibrate.ui.interactive.InteractiveActivity
import io.talvenix.vibrate.ui.login.LoginActivity
import io.talvenix.vibrate.ui.main.MainActivity
import io.talvenix.vibrate.ui.mine.MineActivity
import io.talvenix.vibrate.ui.mine.PrivacySettingsActivity
import io.talvenix.vibrate.ui.pay.PayActivity
import io.talvenix.vibrate.ui.share.BindActivity
import io.talvenix.vibrate.ui.splash.SplashActivity
import io.talvenix.vibrate.ui.splash.SplashAdActivity

object JumpUtils {

    /**
     * True while the tracker returns an entry for MainActivity's class name, the same lookup the
     * startActivity overloads use to drop duplicate launches.
     */
    fun isMainActive(): Boolean {
        return ActivityTracker.getInstance().getActivity(MainActivity::class.java.name) != null
    }

    fun goMain(context: Context) {
        val intent = Intent(context, MainActivity::class.java)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; this assignment replaces any flags the intent already had.
        if (context !is Activity) {
            ActivityTracker.getInstance().finishAll()
            UiUtils.closeSystemDialogs(context)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(context, intent)
    }

    fun goLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        // Same non-Activity handling as goMain, ending with LoginActivity as the new task.
        if (context !is Activity) {
            ActivityTracker.getInstance().finishAll()
            UiUtils.closeSystemDialogs(context)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(context, intent)
    }

    /**
     * goMine, goBind, goPay and goPrivacySettingsMgr use the Class overload, which starts a bare
     * intent with the given context and adds no flags or extras.
     */
    fun goMine(context: Context) {
        startActivity(context, MineActivity::class.java)
    }

    fun goBind(context: Context) {
        startActivity(context, BindActivity::class.java)
    }

    fun goPay(context: Context) {
        startActivity(context, PayActivity::class.java)
    }

    fun goPrivacySettingsMgr(context: Context) {
        startActivity(context, PrivacySettingsActivity::class.java)
    }

    fun goSplashAd(context: Context, showCustomSplashOnly: Boolean = false) {
        // Checks for a tracked SplashActivity; the overload then also checks SplashAdActivity, so
        // either one being present skips the launch.
        if (ActivityTracker.getInstance().getActivity(SplashActivity::class.java.name) == null) {
            startActivity(context, Intent(context, SplashAdActivity::class.java).apply {
                putExtra("show_custom_splash_only", showCustomSplashOnly)
            })
        }
    }

    fun goInteractive(context: Context, passive: Boolean, mode: Int = 1) {
        val intent = Intent(context, InteractiveActivity::class.java).apply {
            putExtra("passive", passive)
            putExtra("mode", mode)
            // Unlike goMain, a non-Activity context only gets the new-task flag here, with no
            // activities finished and no dialogs closed.
            if (context !is Activity) {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
        startActivity(context, intent)
    }

    /**
     * The duplicate check looks only at the class name, so a call while a WebViewActivity is
     * tracked is dropped even with a different url or title.
     */
    fun goWebView(
        context: Context, url: String, title: String, canOpenInBrowser: Boolean = false
    ) {
        startActivity(context, Intent(context, WebViewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("url", url)
            putExtra("can_open_in_browser", canOpenInBrowser)
        })
    }

    fun startActivity(context: Context, cls: Class<*>) {
        // No launch happens when ActivityTracker.getInstance().getActivity already returns an entry for this class name.
        if (ActivityTracker.getInstance().getActivity(cls.name) == null) {
            context.startActivity(Intent(context, cls))
        }
    }

    fun startActivity(context: Context, intent: Intent) {
        // An intent without an explicit component class returns here without starting anything. No
        // launch happens when ActivityTracker.getInstance().getActivity finds that class name.
        if (ActivityTracker.getInstance().getActivity(intent.component?.className ?: return) == null) {
            context.startActivity(intent)
        }
    }
}
