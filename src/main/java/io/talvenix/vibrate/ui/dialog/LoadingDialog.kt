/*
 * Adapts LoadDialog to the LoadingMask interface by forwarding show and dismiss to one wrapped
 * instance.
 */
package io.talvenix.vibrate.ui.dialog

import android.app.Activity

import org.nordaren.easyads.LoadingMask

class LoadingDialog(activity: Activity) : LoadingMask {
    private val loadDialog = LoadDialog(activity)

    override fun dismiss() {
        loadDialog.dismiss()
    }

    override fun show() {
        loadDialog.show()
    }
}
