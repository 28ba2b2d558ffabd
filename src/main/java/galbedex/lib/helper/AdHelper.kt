/*
 * Each show method asks provider() first and, when it is null, calls the option's listener
 * onLoadFail with null in place of the provider; the splash call also invokes onFinish with false.
 * hasReward differs from the show methods: it only checks whether EasyAds has a provider and
 * ignores the ad gate of MKMP.
 */
package galbedex.lib.helper

import android.app.Activity
import android.view.ViewGroup
import galbedex.lib.MKMP
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.base.AdProvider
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * Passes ad requests to the EasyAds provider. While ads may not be shown, or no provider is set,
 * each request ends at once as "no ad", so the caller's fallback runs.
 */
object AdHelper {
    /**
     * Null either when canShowAd is false (no stored config, showAd not true, or a VIP user) or
     * when EasyAds.adProvider is unset.
     */
    private fun provider(): AdProvider? {
        return if (MKMP.getInstance().canShowAd()) EasyAds.adProvider else null
    }

    /**
     * This does not consult canShowAd, so it can be true for a VIP user while showReward still
     * ends in onLoadFail.
     */
    fun hasReward(): Boolean {
        return EasyAds.adProvider != null
    }

    fun showInterstitial(activity: Activity, option: InterstitialAdOption) {
        val provider = provider()
        // The listener is optional; with none, a blocked request ends without any callback.
        if (provider == null) option.listener?.onLoadFail(null) else provider.showInterstitial(activity, option)
    }

    fun showFullVideo(activity: Activity, option: FullVideoAdOption) {
        val provider = provider()
        if (provider == null) option.listener?.onLoadFail(null) else provider.showFullVideo(activity, option)
    }

    fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption) {
        val provider = provider()
        if (provider == null) option.listener?.onLoadFail(null) else provider.showFeed(activity, container, option)
    }

    fun showReward(activity: Activity, option: RewardAdOption) {
        val provider = provider()
        if (provider == null) option.listener?.onLoadFail(null) else provider.showReward(activity, option)
    }

    fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption) {
        val provider = provider()
        if (provider == null) {
            option.listener?.onLoadFail(null)
            // The splash option carries its own finish callback; it is invoked after onLoadFail,
            // with false meaning no ad was shown.
            option.onFinish?.invoke(false)
        } else {
            provider.showSplash(activity, container, option)
        }
    }
}
