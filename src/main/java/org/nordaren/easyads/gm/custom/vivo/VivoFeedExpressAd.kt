/*
 * Wraps a view supplied by an AdViewProvider as a GroMore custom express native ad, and reports
 * render success immediately without rendering anything itself.
 */
package org.nordaren.easyads.gm.custom.vivo

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd

class VivoFeedExpressAd(private val provider: AdViewProvider) : MediationCustomNativeAd() {

    init {
        setExpressAd(true)
    }

    override fun getExpressView(): View {
        return provider.getAdView()
    }

    override fun render() {
        callRenderSuccess(-1f, -2f)
    }

    interface AdViewProvider {
        fun getAdView(): View
    }
}
