/*
 * Exposes two settings to the privacy screen, and each value is read once when the view model is
 * built.
 */
package io.talvenix.vibrate.ui.mine

import androidx.lifecycle.MutableLiveData
import io.talvenix.vibrate.MyApplication
import galbedex.lib.MKMP
import galbedex.lib.ui.BaseViewModel

class PrivacySettingsViewModel : BaseViewModel() {
    val personalAdsEnabled = MutableLiveData<Boolean>()

    val canShowAd = MutableLiveData<Boolean>()

    init {
        // Defaults to true when the key has never been stored.
        personalAdsEnabled.value = MyApplication.instance.getMMKV().decodeBool("personal_ads_enabled", true)
        canShowAd.value = MKMP.instance.canShowAd()
    }
}
