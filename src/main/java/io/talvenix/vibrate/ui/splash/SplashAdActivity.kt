/*
 * Runs the full-screen launch screen: it attaches a fallback custom splash fragment, then either
 * shows only that fragment or asks AdHelper for a splash ad in the container, falling back to the
 * fragment when no ad was shown. Each path finishes the activity once the fragment or ad is done,
 * and the created ad object is kept so it can be destroyed with the activity.
 */
package io.talvenix.vibrate.ui.splash

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import cn.wandersnail.commons.util.UiUtils

import io.talvenix.vibrate.MyApplication
import io.talvenix.vibrate.R
import io.talvenix.vibrate.databinding.SplashActivityBinding

import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseSimpleBindingActivity
import galbedex.lib.ui.ad.CustomSplashAdFragment
import galbedex.lib.utils.AppUtils

import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.SplashAdOption

class SplashAdActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    private var splashAd: IAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tv.text = AppUtils.getAppName()
        binding.layoutInit.visibility = View.GONE
        val fragment = CustomSplashAdFragment()
        // commitNow attaches the fragment synchronously, so fragment.show can be called right away
        // in either branch.
        supportFragmentManager.beginTransaction().replace(R.id.customSplashContainer, fragment).commitNow()
        if (intent.getBooleanExtra("show_custom_splash_only", false)) {
            fragment.show { finish() }
        } else {
            AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
                // Uses the second value of the real screen size as the ad height.
                height = UiUtils.getRealScreenSize(this@SplashAdActivity)[1]
                loadTimeoutMillis = 5000
                onFinish = { hasAd ->
                    if (hasAd) {
                        // Records when a splash ad was last shown, under this key in the app's
                        // MMKV store, before closing.
                        MyApplication.getInstance().mmkv.encode("main_splash_ad_showing_millis", System.currentTimeMillis())
                        finish()
                    } else {
                        fragment.show { finish() }
                    }
                }
                listener = object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        // Kept so onDestroy can release the ad.
                        splashAd = ad
                    }
                }
            })
        }
    }

    override fun useFullScreenMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes Back and Home key events so they do not close the splash; every
        // other key gets default handling.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }
}
