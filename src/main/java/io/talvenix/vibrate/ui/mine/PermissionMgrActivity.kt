/*
 * Shows the permission-management screen: it sets the title bar and fills the container with a
 * PermissionFragment that lists a single READ_PHONE_STATE entry.
 */
package io.talvenix.vibrate.ui.mine

import android.Manifest
import android.os.Bundle

import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.PermissionMgrActivityBinding

import galbedex.lib.entity.PermissionItem
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.permission.PermissionFragment

class PermissionMgrActivity : BaseSimpleBindingActivity<PermissionMgrActivityBinding>() {

    override fun getLayoutId() = R.layout.permission_mgr_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.titleBar.tvTitle.text = "权限管理"
        // The back icon only closes this screen.
        binding.titleBar.ivBack.setOnClickListener { finish() }

        val transaction = supportFragmentManager.beginTransaction()
        val fragment = PermissionFragment()
        fragment.setData(
            0,
            listOf(
                PermissionItem(
                    Manifest.permission.READ_PHONE_STATE,
                    "设备信息",
                    "获取设备识别码，区分和识别用户。"
                )
            )
        )
        // replace, rather than add, leaves only the new fragment in the container even when the
        // activity is recreated with a restored fragment.
        transaction.replace(
            R.id.container, fragment
        ).commit()
    }
}
