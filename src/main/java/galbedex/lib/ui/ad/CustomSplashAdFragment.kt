package galbedex.lib.ui.ad

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import galbedex.lib.utils.AppUtils

/**
 * The app's own splash, shown when no ad network gives a splash ad: the app name for a moment.
 */
class CustomSplashAdFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())
    private var shown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TextView(inflater.context).apply {
            text = AppUtils.getAppName()
            textSize = 28f
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.BLACK)
            // Hidden until show() (which may come before this view), so it does not cover a splash ad beneath.
            visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    /** Calls [onDone] once the splash has been shown for [SHOW_MILLIS]. */
    fun show(onDone: () -> Unit) {
        shown = true
        view?.visibility = View.VISIBLE
        handler.postDelayed({ onDone() }, SHOW_MILLIS)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val SHOW_MILLIS = 1500L
    }
}
