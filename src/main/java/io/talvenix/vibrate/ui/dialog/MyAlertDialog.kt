/*
 * Builds a confirmation dialog from a fixed layout in which the title and both buttons start
 * hidden and appear only after their setters are called. Each setter returns the dialog, so calls
 * can be chained before it is shown. Clicking either button runs that button's optional listener
 * and then closes the dialog.
 */
package io.talvenix.vibrate.ui.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import io.talvenix.vibrate.R

class MyAlertDialog(activity: Activity) : BaseDialog<MyAlertDialog>(activity, R.layout.my_alert_dialog) {
    private val tvPositive: TextView = view.findViewById(R.id.tvPositive)
    private val tvNegative: TextView = view.findViewById(R.id.tvNegative)
    private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    private val tvContent: TextView = view.findViewById(R.id.tvContent)
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    init {
        // All three optional views start gone, so only the ones given content through a setter are
        // displayed.
        tvNegative.visibility = View.GONE
        tvPositive.visibility = View.GONE
        tvTitle.visibility = View.GONE
        // Width is 80% of the screen width, truncated by toInt(); height follows the content.
        setSize((UiUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Both buttons share one listener that forwards the click and then closes the dialog
        val listener = View.OnClickListener { v ->
            if (tvNegative == v) {
                negativeListener?.onClick(v)
            } else if (tvPositive == v) {
                positiveListener?.onClick(v)
            }
            // Dismiss runs after either listener, so a listener cannot keep the dialog open, and a
            // button with a null listener still closes it.
            dismiss()
        }
        tvNegative.setOnClickListener(listener)
        tvPositive.setOnClickListener(listener)
    }

    fun setMessage(sequence: CharSequence?): MyAlertDialog {
        tvContent.text = sequence
        return this
    }

    fun setNegativeButton(sequence: CharSequence?, negativeListener: View.OnClickListener?): MyAlertDialog {
        tvNegative.text = sequence
        this.negativeListener = negativeListener
        // The button becomes visible even when the listener is null, and clicking it then only
        // dismisses the dialog.
        tvNegative.visibility = View.VISIBLE
        return this
    }

    fun setPositiveButton(sequence: CharSequence?, positiveListener: View.OnClickListener?): MyAlertDialog {
        tvPositive.text = sequence
        this.positiveListener = positiveListener
        tvPositive.visibility = View.VISIBLE
        return this
    }

    fun setTitle(sequence: CharSequence?): MyAlertDialog {
        // An empty or null title hides the view again, so calling setTitle with empty text removes
        // an earlier title.
        tvTitle.visibility = if (TextUtils.isEmpty(sequence)) View.GONE else View.VISIBLE
        tvTitle.text = sequence
        return this
    }
}
