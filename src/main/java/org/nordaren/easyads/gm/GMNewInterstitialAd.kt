/*
 * Loads a GroMore full-screen video ad and shows it as an interstitial. doLoad picks a code id
 * from the provider's media config, builds an AdSlot and requests the ad through TTAdNative. The
 * first ad delivered by either the load or the cached callback is kept in fullScreenVideoAd,
 * together with an interaction listener. In preload mode, caching only marks the ad loaded so that
 * a later show() can play it; otherwise a loading dialog appears and the ad plays as soon as it is
 * cached. Showing clears both the stored ad and the loaded flag. Any load failure marks the
 * instance expired.
 */
package org.nordaren.easyads.gm

import androidx.activity.ComponentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import options.AdOption
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.LoadingDialog
import org.nordaren.easyads.ThreadUtils

abstract class GMNewInterstitialAd(
    activity: ComponentActivity,
    provider: GroMoreAdProvider,
    private val option: AdOption<AdListener>
) : BaseGMAd(activity, provider, option.listener) {

    /**
     * Holds the ad from the current load. storeVideoAd sets it only while it is null; it is
     * cleared on the main thread after showing, and by destroy.
     */
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null

    /**
     * The loaded flag is set only in preload mode after caching, and setLoaded(false) on show, on
     * onAdShow and on destroy makes this false again until a new load.
     */
    override val isReady: Boolean
        get() = isLoaded() && fullScreenVideoAd != null && !isExpired()

    override fun doLoad() {
        // With no live activity the load fails at once, without a log message.
        val activity = getActivity() ?: return reportLoadFailure()

        // 未指定广告位时取第一个匹配类型的可用广告位
        val codeId = provider.getMedia().adConfigs.firstOrNull {
            // A null option subtype counts as 0, so it matches only configs with subtype 0; a
            // blank option code id accepts any enabled config of this ad type.
            it.isEnabled && it.getType() == getAdType()
                    && (option.subType ?: 0) == it.subType
                    && (option.codeId.isNullOrBlank() || it.codeId == option.codeId)
        }?.codeId

        if (codeId.isNullOrBlank()) {
            return reportLoadFailure("没有可用广告位")
        }

        val adSlot = AdSlot.Builder().setCodeId(codeId)
            .setOrientation(if (isLandscape()) 2 else 1)
            .setMediationAdSlot(
                MediationAdSlot.Builder().setMuted(isMuted()).setVolume(0.7f).setBidNotify(true)
                    .setExtraObject(GMNewInterstitialAd::class.java.simpleName, this)
                    .build()
            ).build()

        val adNative = TTAdSdk.getAdManager().createAdNative(activity)

        // For a direct show, the dialog stays up until onAdShow or reportLoadFailure dismisses it.
        if (!option.isPreload) {
            getLoadingDialog()?.show()
        }

        adNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {

            @Deprecated("Deprecated", ReplaceWith("onFullScreenVideoCached(TTFullScreenVideoAd)"))
            override fun onFullScreenVideoCached() {
            }

            // Preload only sets the loaded flag so that isReady can become true; otherwise the ad
            // plays immediately. onRenderSuccess is reported in both cases.
            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                EasyAds.logger.d("${getLogTag()} onFullScreenVideoCached")
                storeVideoAd(getAdType(), ad)
                if (option.isPreload) {
                    setLoaded(true)
                } else {
                    showVideoAd(activity)
                }
                getAdListener()?.onRenderSuccess(this@GMNewInterstitialAd)
            }

            override fun onError(code: Int, message: String?) {
                reportLoadFailure("onError，code = $code，msg = $message")
                // For error code 20001, the display time for this type is recorded as well, as it
                // is on a show.
                if (code == 20001) {
                    provider.saveDisplayTime(getAdType())
                }
            }

            // This may arrive before the cached callback, and the ad stored here makes the later
            // storeVideoAd call a no-op.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                EasyAds.logger.d("${getLogTag()} onFullScreenVideoAdLoad")
                storeVideoAd(getAdType(), ad)
                getAdListener()?.onLoad(this@GMNewInterstitialAd)
            }

        })
    }

    /**
     * Marking the instance expired makes isReady false and makes showVideoAd return early, so
     * nothing from a failed load is shown.
     */
    private fun reportLoadFailure(msg: String? = null) {
        if (msg != null) {
            EasyAds.logger.e("${getLogTag()} $msg")
        }
        getLoadingDialog()?.dismiss()
        getAdListener()?.onLoadFail(this)
        setShowWinNotifyUtil(null)
        setExpired(true)
    }

    /**
     * Only the first ad is kept and given a listener; any ad passed while one is held is ignored.
     * The type is captured so the display time is saved under it.
     */
    private fun storeVideoAd(type: String, ad: TTFullScreenVideoAd?) {
        if (fullScreenVideoAd == null) {
            fullScreenVideoAd = ad
            ad?.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    EasyAds.logger.d("${getLogTag()} onAdShow")
                    getLoadingDialog()?.dismiss()
                    getAdListener()?.onShow(this@GMNewInterstitialAd)
                    provider.saveDisplayTime(type)
                    // Clearing the loaded flag stops show() from replaying the ad, and the ad's
                    // mediation manager, if present, is handed to the win-notify helper.
                    setLoaded(false)
                    ad.mediationManager?.let {
                        setWinNotifyUtil(it)
                    }
                }

                override fun onAdVideoBarClick() {
                    EasyAds.logger.d("${getLogTag()} onAdVideoBarClick")
                    getAdListener()?.onClicked(this@GMNewInterstitialAd)
                }

                override fun onAdClose() {
                    EasyAds.logger.d("${getLogTag()} onAdClose")
                    getAdListener()?.onClose(this@GMNewInterstitialAd)
                }

                override fun onVideoComplete() {
                    EasyAds.logger.d("${getLogTag()} onVideoComplete")
                }

                override fun onSkippedVideo() {
                    EasyAds.logger.d("${getLogTag()} onSkippedVideo")
                }

            })
        }
    }

    private fun showVideoAd(activity: ComponentActivity) {
        // An expired load (after reportLoadFailure) shows nothing.
        if (isExpired()) return
        // The ad is shown on the main thread and cleared there afterwards. setLoaded(false) below
        // runs on the calling thread and can happen before this block runs.
        ThreadUtils.runOnMain {
            fullScreenVideoAd?.showFullScreenVideoAd(
                activity,
                TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                "全屏视频"
            )
            fullScreenVideoAd = null
        }
        setLoaded(false)
    }

    /**
     * Releases the mediation manager before dropping the ad, and clears the show win-notify
     * helper.
     */
    override fun destroy() {
        EasyAds.logger.d("${getLogTag()} destroy")
        setLoaded(false)
        fullScreenVideoAd?.mediationManager?.destroy()
        fullScreenVideoAd = null
        setShowWinNotifyUtil(null)
    }

    /**
     * Does nothing unless isReady is true and an activity is still available.
     */
    override fun show() {
        if (isReady) {
            getActivity()?.let { showVideoAd(it) }
        }
    }

    abstract fun getAdType(): String
    abstract fun getLoadingDialog(): LoadingDialog?
    abstract fun isMuted(): Boolean
    abstract fun isLandscape(): Boolean
}
