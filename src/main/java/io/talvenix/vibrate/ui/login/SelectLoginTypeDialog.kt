/*
 * Shows a full-width sheet of login choices anchored to the bottom of the screen. Each choice
 * dismisses the sheet and then passes a fixed code to onItemClick: 0 for the QQ item, 1 for the
 * DouYin item and 2 for the test item. Cancel only dismisses.
 */
package io.talvenix.vibrate.ui.login

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.widget.dialog.BaseDialog
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.SelectLoginTypeDialogBinding

class SelectLoginTypeDialog(
    activity: Activity,
    showQQ: Boolean,
    showDouyin: Boolean,
    val binding: SelectLoginTypeDialogBinding = SelectLoginTypeDialogBinding.inflate(activity.layoutInflater),
    val onItemClick: ((Int) -> Unit)
) : BaseDialog<SelectLoginTypeDialog>(activity, binding.root) {

    init {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setAnimation(R.style.DialogAnimFromBottom)
        setGravity(Gravity.BOTTOM)
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        // QQ and DouYin are set to GONE when their flag is false, so their codes cannot be sent.
        // tvTest's visibility is left as the layout sets it.
        binding.itemQQ.visibility = if (showQQ) View.VISIBLE else View.GONE
        binding.itemQQ.setOnClickListener {
            dismiss()
            onItemClick(0)
        }
        binding.itemDouYin.visibility = if (showDouyin) View.VISIBLE else View.GONE
        binding.itemDouYin.setOnClickListener {
            dismiss()
            onItemClick(1)
        }
        binding.tvTest.setOnClickListener {
            dismiss()
            onItemClick(2)
        }
    }
}
