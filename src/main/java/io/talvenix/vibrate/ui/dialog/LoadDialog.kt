/*
 * Loading dialog built entirely in code. The companion's createView makes a white horizontal
 * LinearLayout with 8 dp rounded corners, holding an indeterminate ProgressBar and a label, and
 * passes it to BaseDialog's constructor. The secondary constructor creates the label before that
 * superclass call, so one TextView instance is both placed in the view and kept in tvText for
 * setText to change.
 */
package io.talvenix.vibrate.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

/**
 * 加载对话框：转圈加文字，界面在代码里搭建
 */
class LoadDialog private constructor(activity: Activity, private val tvText: TextView) :
    BaseDialog<LoadDialog>(activity, createView(activity, tvText)) {

    /**
     * Creating the TextView here lets the private constructor take it as a parameter, since it
     * must exist before BaseDialog is constructed.
     */
    constructor(activity: Activity) : this(activity, TextView(activity))

    /**
     * An empty text hides the label, leaving only the spinner.
     */
    fun setText(text: String) {
        tvText.text = text
        tvText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        private fun createView(activity: Activity, tvText: TextView): View {
            // dp values are converted to pixels: 20 dp of padding on every side and a 36 dp square
            // spinner.
            val padding = UiUtils.dp2px(20f)
            val spinnerSize = UiUtils.dp2px(36f)
            tvText.setTextColor(Color.DKGRAY)
            tvText.textSize = 15f
            // Starts hidden, so a dialog shows just the spinner until setText gets non-empty text.
            tvText.visibility = View.GONE
            return LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                background = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = UiUtils.dp2px(8f).toFloat()
                }
                addView(ProgressBar(activity).apply { isIndeterminate = true }, LinearLayout.LayoutParams(spinnerSize, spinnerSize))
                // The 12 dp start margin is the only gap between spinner and label.
                addView(tvText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = UiUtils.dp2px(12f)
                })
            }
        }
    }
}
