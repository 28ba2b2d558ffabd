/*
 * Modal dialog that shows a masked username, asks the user to accept or decline a bind request,
 * and reports the choice through a callback.
 */
package io.talvenix.vibrate.ui.share

import android.app.Activity
import android.view.ViewGroup
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import io.talvenix.vibrate.databinding.BingReqDialogBinding
import io.talvenix.vibrate.utils.Util

class BindReqDialog(activity: Activity, private val binding: BingReqDialogBinding = BingReqDialogBinding.inflate(activity.layoutInflater)) : BaseDialog<BindReqDialog>(activity, binding.root) {
    /**
     * Set by show and kept afterwards. It runs after the dialog is dismissed, with true for accept
     * and false for decline.
     */
    private var callback: ((Boolean) -> Unit)? = null

    init {
        // The width is the screen width times 0.8, truncated to an int, and the height wraps the content.
        setSize((UiUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvNegative.setOnClickListener {
            dismiss()
            callback?.invoke(false)
        }
        binding.tvPositive.setOnClickListener {
            dismiss()
            callback?.invoke(true)
        }
        // Back presses and outside taps won't close the dialog, so it has to be answered through
        // the buttons or the close icon.
        setCancelable(false)
        // The close icon dismisses without calling the callback, so the caller gets neither
        // answer.
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    fun show(username: String, callback: (Boolean) -> Unit) {
        this.callback = callback
        binding.tvUsername.text = Util.hidePhone(username)
        show()
    }
}
