package org.nordaren.easyads.base

import android.app.Activity
import android.view.ViewGroup
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * Loads and shows each kind of ad, reporting to the option's listener.
 */
interface AdProvider {
    fun showInterstitial(activity: Activity, option: InterstitialAdOption)

    fun showFullVideo(activity: Activity, option: FullVideoAdOption)

    fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption)

    fun showReward(activity: Activity, option: RewardAdOption)

    /** Calls the option's onFinish when the splash ends, with whether an ad was shown. */
    fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption)
}
