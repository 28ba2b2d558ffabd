/*
 * Loads a vivo unified interstitial ad for a full-screen video slot in the mediation layer, shows
 * it, and reports bidding outcomes back to vivo. load builds the ad on the UI thread, picks one of
 * two load calls at random and records the choice in materialType, which showAd reads to pick the
 * matching show call. receiveBidResult acts at most once per instance. showAd calls it as a win
 * when the ad carries a positive price, so any later loss report is dropped.
 */
package org.nordaren.easyads.gm.custom.vivo

import adn.AdNetwork
import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd
import java.util.Random
import org.nordaren.easyads.ThreadUtils
import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFullVideoLoader

class VivoFullVideoLoader : BaseAdnFullVideoLoader() {

    var interstitialAd: UnifiedVivoInterstitialAd? = null
    // 1: loaded with loadAd(), otherwise loaded with loadVideoAd()
    private var materialType = 0

    override fun adn(): AdNetwork? {
        return adProvider?.media?.adNetworks?.firstOrNull { it.name == "vivo" }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The vivo ad constructor takes an Activity, so any other context fails the load with code
        // 111 before an ad is created.
        if (context !is Activity) {
            logE("context is not Activity")
            callSuperLoadFail(111, "context is not Activity")
            return
        }

        ThreadUtils.runOnUiThread {
            val adParamsBuilder = AdParams.Builder(config.adnNetworkSlotId)
            adSlot.mediationAdSlot?.wxAppId?.let { adParamsBuilder.setWxAppid(it) }

            interstitialAd = UnifiedVivoInterstitialAd(
                context as Activity,
                adParamsBuilder.build(),
                FullVideoAdListener(this)
            )

            // materialType must be set together with the load call, because showAd uses showAd()
            // for 1 and showVideoAd() for anything else.
            if (Random().nextBoolean()) {
                materialType = 1
                interstitialAd?.loadAd()
            } else {
                materialType = 2
                interstitialAd?.loadVideoAd()
            }
        }
    }

    override fun receiveBidResult(success: Boolean, price: Double, reason: Int, extras: Map<String, Any>?) {
        // The flag is checked and set under the lock, so when a win call and a loss call race only
        // the first one notifies vivo.
        synchronized(this) {
            if (biddingResultNotified) return
            biddingResultNotified = true
        }

        if (success) {
            logD("竞价获胜，价格 = $price")

            codeId?.let { gmFullVideoAd?.reportBidResult(it, "vivo", price) }

            // This takes the first other bidder with a positive eCPM. If there is none, the win
            // price falls back to the ad's own price minus 0 to 99, so a price of 500 sends 401 to
            // 500.
            val competitor = gmFullVideoAd?.biddingAdns?.find { it.codeId != codeId && it.ecpm > 0 }

            ThreadUtils.runOnBackground {
                try {
                    // Any exception here is swallowed, including a null interstitialAd reaching
                    // !!.
                    interstitialAd!!.sendWinNotification(competitor?.ecpm?.toInt() ?: (interstitialAd!!.price - Random().nextInt(100)))
                } catch (_: Exception) {
                }
            }
        } else {
            logD("竞价失败，原因 = $reason")

            ThreadUtils.runOnBackground {
                try {
                    val start = System.currentTimeMillis()
                    var winAdn: BiddingAdn? = null
                    // This polls every 100 ms for up to 30 s until the mediation layer publishes a
                    // winning bidder. If none appears, winAdn stays null.
                    while (System.currentTimeMillis() - start < 30000L) {
                        winAdn = gmFullVideoAd?.biddingAdn
                        if (winAdn != null) break
                        Thread.sleep(100)
                    }

                    // For example, a price of 0 with a winner eCPM of 250.7 gives 250, while a
                    // price of 35.0 gives 35 and ignores the winner.
                    val secondECPM = if (price > 0) price.toInt() 
                        else if (winAdn == null) 0 else winAdn.ecpm.toInt()

                    interstitialAd?.sendLossNotification(
                        when (reason) {
                            // Reasons 1 and 2 are passed through, and every other code is sent as
                            // 10001.
                            1 -> 1
                            2 -> 2
                            else -> 10001
                        },
                        secondECPM,
                        listOf(2, 3, 4).random(),
                        ""
                    )
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun showAd(activity: Activity) {
        val price = interstitialAd?.price ?: 0
        // This win report comes before the show, so a loss call arriving later hits the once-only
        // flag and is ignored.
        if (price > 0) {
            receiveBidResult(true, price.toDouble(), -1, null)
        }

        ThreadUtils.runOnUiThread {
            // The media listener is attached just before showing, on the UI thread, where the show
            // calls also run.
            interstitialAd?.setMediaListener(FullVideoMediaListener(this))

            if (materialType == 1) {
                interstitialAd?.showAd()
            } else {
                interstitialAd?.showVideoAd(activity)
            }
        }
    }
}
