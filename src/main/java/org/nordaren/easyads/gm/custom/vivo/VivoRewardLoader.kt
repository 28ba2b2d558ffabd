/*
 * Adapts vivo's unified reward video ad to the mediation custom-loader base class. load builds and
 * loads the vivo ad on the main thread, and the listeners forward load and playback events to the
 * base callbacks. receiveBidResult reports the bid outcome to vivo only once, guarded by
 * biddingResultNotified, and sends the notification on a background thread. showAd reports a win
 * at the ad's own price when that price is positive, so a later call to receiveBidResult from
 * mediation is ignored.
 */
package org.nordaren.easyads.gm.custom.vivo

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.callback.MediaListener
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd

import network.AdNetwork

import java.util.Random

import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnRewardLoader
import org.nordaren.easyads.ThreadUtils

class VivoRewardLoader : BaseAdnRewardLoader() {
    private var rewardAd: UnifiedVivoRewardVideoAd? = null

    override fun adn(): AdNetwork? {
        // Picks the first configured network named exactly "vivo", and gives null when there is no
        // provider or no match.
        return adProvider?.getMedia()?.adNetworks?.firstOrNull { it.name == "vivo" }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The vivo ad constructor takes an Activity, so any other context fails with code 1002
        // before anything is built.
        if (context !is Activity) {
            callSuperLoadFail(1002, "context not activity")
            return
        }
        // The ad is built and loaded on the main thread after load returns, so rewardAd stays null
        // until this block has run.
        ThreadUtils.runOnMainThread {
            val adParams = AdParams.Builder(config.adnNetworkSlotId)
                .apply {
                    // wxAppId is set only when the slot supplies one, and mute defaults to false
                    // when there is no mediation slot.
                    adSlot.mediationAdSlot?.wxAppId?.let { setWxAppid(it) }
                    setVideoPlayMute(adSlot.mediationAdSlot?.isMuted ?: false)
                }
                .build()
            rewardAd = UnifiedVivoRewardVideoAd(context as Activity, adParams, RewardAdListener(this))
            rewardAd?.loadAd()
        }
    }


    /**
     * All load callbacks come from the shared listener base, so nothing is overridden here.
     */
    private class RewardAdListener(loader: VivoRewardLoader) : RewardAdInteractionListener(loader)

    private class RewardMediaListener(private val loader: VivoRewardLoader) : MediaListener {
        override fun onVideoPlay() {
            // Only play start is forwarded. Pause, buffering, play errors and completion are
            // ignored.
            loader.rewardVideoAdCallback?.onVideoStart()
        }

        override fun onVideoPause() {
        }

        override fun onVideoBuffering() {
        }

        override fun onVideoPlayError(code: Int, message: String?) {
        }

        override fun onVideoPlayComplete() {
        }
    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondPrice: Double,
        status: Int,
        extras: MutableMap<String, Any?>?
    ) {
        // Test-and-set under the loader's lock, so only the first call, win or loss, sends
        // anything to vivo.
        if (synchronized(this) {
                if (biddingResultNotified) true else {
                    biddingResultNotified = true
                    false
                }
            }) return

        if (isWin) {
            logD("竞价获胜，价格 = $secondPrice")
            codeId?.let {
                gmRewardAd?.notifyBidWin(it, "vivo", secondPrice)
            }
            // First other bidder with a positive eCPM; its price is reported as the winning price
            val otherAdn = gmRewardAd?.getBiddingAdns()?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
            ThreadUtils.runOnBackgroundThread {
                try {
                    // The reported price is otherAdn's eCPM if one was found, otherwise the ad's
                    // own price minus 0 to 99. For example, a price of 500 gives 401 to 500. Any
                    // exception, including a null rewardAd, is swallowed.
                    rewardAd!!.sendWinNotification(
                        otherAdn?.ecpm?.toInt() ?: (rewardAd!!.price - Random().nextInt(100))
                    )
                } catch (e: Exception) {
                }
            }
        } else {
            logD("竞价失败，原因 = $status")
            ThreadUtils.runOnBackgroundThread {
                try {
                    // Wait up to 30 seconds for the winning bidder to become known
                    var winAdn: BiddingAdn? = null
                    val startTime = System.currentTimeMillis()
                    // Polls every 100 ms, so there are at most about 300 attempts before giving up
                    // with winAdn still null.
                    while (System.currentTimeMillis() - startTime < 1000 * 30) {
                        winAdn = gmRewardAd?.getBiddingAdn()
                        if (winAdn != null) break

                        Thread.sleep(100)
                    }
                    // A positive secondPrice takes precedence over the polled winner's eCPM, and
                    // with neither of them 0 is sent.
                    val secondECPM = if (secondPrice > 0) secondPrice.toInt() else winAdn?.ecpm?.toInt() ?: 0

                    rewardAd?.sendLossNotification(
                        when (status) {
                            1 -> {
                                1
                            }

                            2 -> {
                                2
                            }

                            else -> {
                                10001
                            }
                        }, secondECPM, arrayOf(2, 3, 4).random(), ""
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun showAd(activity: Activity?) {
        val secondPrice = rewardAd?.price ?: 0
        // Reporting the win here sets biddingResultNotified, so the real result from mediation is
        // dropped afterwards.
        if (secondPrice > 0) receiveBidResult(true, secondPrice.toDouble(), -1, null)
        ThreadUtils.runOnMainThread {
            // The media listener is attached just before showing, so play start reaches
            // rewardVideoAdCallback.
            rewardAd?.setMediaListener(RewardMediaListener(this))
            rewardAd?.showAd(activity)
        }
    }

}
