/*
 * Loads a vivo splash ad and places its view into a container supplied by the mediation
 * splash-loader base class. load builds the ProVivoSplashAd on the main thread with a 4-second
 * fetch timeout and starts the base timeout. SplashAdListener stores the first loaded VSplashAd in
 * ad and reports success, then forwards show, click, dismiss and show-error events, destroying the
 * loader on dismiss or show error. Bid reporting works as in the reward loader: it happens once,
 * on a background thread, and showAd claims a win at the ad's own positive price. In bidding mode,
 * onADLoaded calls showAd(null) right away, which only does that win reporting because there is no
 * container.
 */
package org.nordaren.easyads.gm.custom.vivo

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener
import com.vivo.mobilead.unified.splash.pro.VSplashAd

import network.AdNetwork

import java.util.Random

import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader
import org.nordaren.easyads.ThreadUtils

class VivoSplashLoader : BaseAdnSplashLoader() {
    /**
     * ad is the loaded creative that supplies the price, the bid notifications and the view.
     * splashAd is the loader object that onDestroy releases.
     */
    private var ad: VSplashAd? = null
    private var splashAd: ProVivoSplashAd? = null

    override fun adn(): AdNetwork? {
        return adProvider?.getMedia()?.adNetworks?.firstOrNull { it.name == "vivo" }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        if (context !is Activity) {
            callSuperLoadFail(1002, "context not activity")
            return
        }
        ThreadUtils.runOnMainThread {
            val adParams = AdParams.Builder(config.adnNetworkSlotId)
                .apply {
                    adSlot.mediationAdSlot?.wxAppId?.let { setWxAppid(it) }
                }
                .setFetchTimeout(4000)
                .setSplashOrientation(
                    if (context!!.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) 1 else 2
                )
                .build()

            splashAd = ProVivoSplashAd(context as Activity, SplashAdListener(this), adParams)
            // The base timeout starts before loadAd, so a load that never calls back still ends.
            startTimeoutRunnable()
            splashAd!!.loadAd()
        }
    }

    private class SplashAdListener(private val loader: VivoSplashLoader) : ProVivoSplashAdListener {
        override fun onAdFailed(failedMsg: String?) {
            // Every vivo failure message is reported with the same code, 10001.
            loader.callSuperLoadFail(10001, failedMsg)
        }

        override fun onADLoaded(list: MutableList<VSplashAd>?) {
            // Only the first ad is kept. An empty list throws here, while a null list leaves ad
            // null and still reports success.
            loader.ad = list?.get(0)

            loader.callSuperLoadSuccess()
            if (loader.isBidding) loader.showAd(null)
        }

        /**
         * These overloads and the failure callbacks below are left empty, so only the listed load,
         * show, click and dismiss events drive the loader.
         */
        override fun onADLoaded() {
        }

        override fun onAdFailedToLoad(errorMsg: String, errorCode: Int) {
        }

        override fun onAdFailedToShow(errorMsg: String, errorCode: Int) {
        }

        override fun onADShow() {
            loader.splashAdCallback?.onAdShow()
        }

        override fun onADShow(ads: MutableList<VSplashAd>?) {
        }

        override fun onADShowError(detailMsg: String, errorCode: Int) {
            loader.callShowError()

            // Destroying the loader runs onDestroy, which also destroys splashAd.
            loader.destroy()
        }

        override fun onADClick() {
            loader.splashAdCallback?.onAdClick()
        }

        override fun onADDismissed() {
            loader.splashAdCallback?.onAdDismiss()

            loader.destroy()
        }

        override fun onADPresent() {
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy runs first and then the vivo splash object is released. ad itself is not
        // cleared.
        splashAd?.destroy()
    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondPrice: Double,
        status: Int,
        extras: MutableMap<String, Any?>?
    ) {
        // Same one-time test-and-set as in the reward loader, under this loader's lock.
        if (synchronized(this) {
                if (biddingResultNotified) true else {
                    biddingResultNotified = true
                    false
                }
            }) return

        if (isWin) {
            logD("竞价获胜，价格 = $secondPrice")
            codeId?.let {
                gmSplashAd?.notifyBidWin(it, "vivo", secondPrice)
            }
            // First other bidder with a positive eCPM; its price is reported as the winning price
            val otherAdn = gmSplashAd?.getBiddingAdns()?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
            ThreadUtils.runOnBackgroundThread {
                try {
                    // Same price rule as for reward. For example, an ad price of 300 with no other
                    // positive bidder gives 201 to 300. A null ad throws and the exception is
                    // swallowed.
                    ad!!.sendWinNotification(
                        otherAdn?.ecpm?.toInt() ?: (ad!!.price - Random().nextInt(100))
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
                    // Waits at most 30 seconds, polling every 100 ms, for the winner chosen by
                    // mediation.
                    while (System.currentTimeMillis() - startTime < 1000 * 30) {
                        winAdn = gmSplashAd?.getBiddingAdn()
                        if (winAdn != null) break

                        Thread.sleep(100)
                    }
                    // A positive secondPrice is used as is, otherwise the winner's eCPM is used,
                    // and with no winner 0 is sent.
                    val secondECPM = if (secondPrice > 0) secondPrice.toInt() else winAdn?.ecpm?.toInt() ?: 0

                    ad?.sendLossNotification(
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

    override fun showAd(group: ViewGroup?) {
        // A missing ad or a price of 0 skips the win report and leaves the outcome to the
        // mediation result.
        val secondPrice = ad?.price ?: 0
        if (secondPrice > 0) receiveBidResult(true, secondPrice.toDouble(), -1, null)

        ThreadUtils.runOnMainThread {
            group?.apply {
                // Existing children are cleared before the splash view is added, so a null adView
                // leaves the container empty.
                removeAllViews()
                ad?.adView?.let {
                    addView(it)
                }
            }
        }
    }

}
