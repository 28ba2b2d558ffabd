/*
 * Shows the privacy settings screen: a permission fragment listing the single device-information
 * permission, plus a personal-ads switch. Tapping the switch flips personalAdsEnabled and writes
 * the new value to the app's mmkv store under personal_ads_enabled, so the screen state and the
 * stored setting change together.
 */
package io.talvenix.vibrate.ui.mine

import android.Manifest
import android.os.Bundle

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.PrivacySettingsActivityBinding

import galbedex.lib.entity.PermissionItem
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.ui.permission.PermissionFragment

class PrivacySettingsActivity :
    BaseBindingActivity<PrivacySettingsViewModel, PrivacySettingsActivityBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.titleBar.tvTitle.text = "隐私设置"
        binding.titleBar.ivBack.setOnClickListener { finish() }
        val ft = supportFragmentManager.beginTransaction()
        val itemList = listOf(
            PermissionItem(
                Manifest.permission.READ_PHONE_STATE,
                "设备信息",
                "获取设备识别码，区分和识别用户。"
            )
        )
        val fragment = PermissionFragment()
        fragment.setData(0, itemList)
        ft.replace(R.id.container, fragment).commit()

        binding.ivPersonalAds.setOnClickListener {
            // The non-null assertions need personalAdsEnabled to hold a value already; the value
            // written is the flipped one, read back after the toggle.
            viewModel.personalAdsEnabled.value = !viewModel.personalAdsEnabled.value!!
            MyApplication.getInstance()
                .mmkv.encode("personal_ads_enabled", viewModel.personalAdsEnabled.value!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.privacy_settings_activity
    }

    override fun getViewModelClass(): Class<PrivacySettingsViewModel> {
        return PrivacySettingsViewModel::class.java
    }
}
