package io.talvenix.vibrate

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import io.talvenix.vibrate.ui.splash.SplashActivity
import java.io.File

/**
 * The app's start (README): opens the launcher activity as a user would, with the server stand-in on
 * loopback, prints what each screen shows and writes a PNG of it to target/screens/. On a first start
 * that is the policy dialog; "同意" is then tapped and the next screen is shown the same way.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dquiet.tests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val server = ServerRule()

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        server.waitFor { true }
        show("1-start", splash, ShadowDialog.getLatestDialog())
        val agree = ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvPositive) ?: return
        agree.performClick()
        server.waitFor { splash.isFinishing }
        val intent = shadowOf(splash).nextStartedActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        server.waitFor { true }
        show("2-after-agreeing", next, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }

    private fun show(name: String, activity: Activity, dialog: Dialog?) {
        println("=== ${activity.javaClass.simpleName}" + if (dialog != null) " + dialog" else "")
        val roots = listOfNotNull(activity.window.decorView, dialog?.window?.decorView)
        roots.forEach { printTexts(it) }
        val screen = roots[0]
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.drawARGB(128, 0, 0, 0)
            canvas.save()
            canvas.translate((screen.width - d.width) / 2f, (screen.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("--- written ${file.path}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", "\n  "))
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
