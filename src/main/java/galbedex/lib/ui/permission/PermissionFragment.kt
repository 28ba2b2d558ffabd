/*
 * Shows one row per PermissionItem, built in code each time refresh runs, and asks for a
 * permission when its row is tapped while it is not granted. setData may come before or after the
 * view exists: refresh does nothing without a view, so onResume builds the list once the view is
 * there and rebuilds it each time the screen returns, which also picks up grants made elsewhere.
 */
package galbedex.lib.ui.permission

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import galbedex.lib.entity.PermissionItem

/**
 * Lists permissions with their purpose and whether each is granted; tapping one that is not
 * granted asks for it.
 */
class PermissionFragment : Fragment() {
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so results carrying
     * any other code cause no rebuild.
     */
    private var requestCode = 0
    private var items: List<PermissionItem> = emptyList()
    private var listView: LinearLayout? = null

    /** [requestCode] is used when asking for a permission. */
    fun setData(requestCode: Int, items: List<PermissionItem>) {
        this.requestCode = requestCode
        this.items = items
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            listView = this
        }
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroyView() {
        // Cleared so that a later setData or permission result, arriving while there is no view,
        // skips refresh instead of filling a layout that is no longer shown.
        listView = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == this.requestCode) {
            refresh()
        }
    }

    /**
     * Removes and rebuilds every row from items; an empty list leaves the view empty.
     */
    private fun refresh() {
        val list = listView ?: return
        val context = list.context
        // 16 dp in pixels: at density 2.0, pad is 32, so each row gets 32 px at the sides and 16
        // px above and below.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        list.removeAllViews()
        items.forEach { item ->
            val granted = ContextCompat.checkSelfPermission(context, item.permission) == PackageManager.PERMISSION_GRANTED
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, pad / 2, pad, pad / 2)
            }
            row.addView(TextView(context).apply {
                text = item.title
                textSize = 16f
                setTextColor(Color.BLACK)
            })
            row.addView(TextView(context).apply { text = item.desc })
            row.addView(TextView(context).apply { text = if (granted) "已授权" else "未授权，点击授权" })
            // Granted rows get no click listener, so tapping them asks for nothing.
            if (!granted) {
                @Suppress("DEPRECATION")
                row.setOnClickListener { requestPermissions(arrayOf(item.permission), requestCode) }
            }
            list.addView(row)
        }
    }
}
