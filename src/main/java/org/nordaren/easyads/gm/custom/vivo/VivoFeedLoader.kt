/*
 * Loads vivo native express ads for GroMore custom feed loading and reports the bidding outcome
 * back to vivo. load builds AdParams on the main thread and passes results to
 * VivoFeedLoadListener, which receives this loader. receiveBidResult handles the mediation result
 * once per request and sends a win or loss notice from a background thread through expressView.
 */
package org.nordaren.easyads.gm.custom.vivo

import android.app.Activity
import cn.wandersnail.commons.util.UiUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView
import config.AdNetwork
import org.nordaren.easyads.ThreadUtils
import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import kotlin.jvm.internal.Ref
import java.util.Random

class VivoFeedLoader : BaseAdnFeedLoader() {

    private var nativeAd: UnifiedVivoNativeExpressAd? = null
    var expressView: VivoNativeExpressView? = null

    /**
     * Returns null when the media config has no network named "vivo".
     */
    override fun adn(): AdNetwork? {
        return getAdProvider()?.getMedia()?.adNetworks?.firstOrNull {
            it.getName() == "vivo"
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The vivo ad is constructed with an Activity, so any other context fails with code 111.
        if (getContext() !is Activity) {
            logE("context is not Activity")
            callSuperLoadFail(111, "context is not Activity")
            return
        }
        ThreadUtils.postToMain {
            val posId = config.getADNNetworkSlotId()
            val builder = AdParams.Builder(posId)
            adSlot.mediationAdSlot?.wxAppId?.let {
                builder.setWxAppid(it)
            }
            builder.setVideoPolicy(1)
            // Playback is muted by default when the slot has no mediation settings; the accepted
            // width is converted from px to dp.
            builder.setVideoPlayMute(adSlot.mediationAdSlot?.isMuted ?: true)
            builder.setNativeExpressWidth(UiUtils.px2dp(adSlot.imgAcceptedWidth.toFloat()))

            val listener = VivoFeedLoadListener(this, Ref.ObjectRef<Any>())

            nativeAd = UnifiedVivoNativeExpressAd(getContext() as Activity, builder.build(), listener)
            nativeAd?.loadAd()
        }
    }

    /**
     * 平台bidding业务处理结果，广告源需要在收到Bidding结果后，调用平台相关的接口处理结果。
     * @param isSuccess 竞胜结果，结果为true表明竞胜成功，否则竞胜失败
     * @param lossReason 广告源竞价失败原因
     */
    override fun receiveBidResult(isSuccess: Boolean, bidPrice: Double, lossReason: Int, extras: Map<String, Any>?) {
        //一次广告请求只会回调一次竞胜结果
        synchronized(this) {
            // The flag is checked and set under the lock, so only the first of several or
            // concurrent calls goes on.
            if (biddingResultNotified) return
            biddingResultNotified = true
        }
        if (isSuccess) {
            logD("竞价获胜，价格 = $bidPrice")
            // Records vivo's win at bidPrice, then uses the eCPM of another bidder with a positive
            // eCPM as the win price, if there is one.
            codeId?.let {
                gmFeedAd?.addBiddingAdn(it, "vivo", bidPrice)
            }
            val adn = gmFeedAd?.getBiddingAdns()?.firstOrNull {
                it.getCodeId() != codeId && it.getEcpm() > 0
            }
            ThreadUtils.executeInBackground {
                try {
                    // Without such a bidder, the view's price minus 0–99 is sent (price 500 gives
                    // 401–500). Any exception, including a null expressView, is ignored.
                    expressView!!.sendWinNotification(adn?.getEcpm()?.toInt() ?: (expressView!!.price - Random().nextInt(100)))
                } catch (ignore: Exception) {
                }
            }
        } else {
            logD("竞价失败，原因 = $lossReason")

            ThreadUtils.executeInBackground {
                try {
                    val start = System.currentTimeMillis()
                    var adn: BiddingAdn? = null
                    //最多等待 30 秒
                    while (System.currentTimeMillis() - start < 30000) {
                        // Polls every 100 ms for the winning bidder.
                        adn = gmFeedAd?.getWinnerAdn()
                        if (adn != null) break
                        Thread.sleep(100)
                    }
                    // A positive bidPrice is truncated and used; otherwise the winner's eCPM is
                    // used, or 0 if there is no winner (for example, bidPrice 0 and winner 350.7
                    // gives 350).
                    val price = if (bidPrice > 0) {
                        bidPrice.toInt()
                    } else {
                        adn?.getEcpm()?.toInt() ?: 0
                    }
                    // Loss reasons 1 and 2 pass through unchanged, and every other reason becomes
                    // 10001.
                    val reason = when (lossReason) {
                        1 -> 1
                        2 -> 2
                        else -> 10001
                    }
                    // The third argument is picked at random from 2, 3 and 4.
                    expressView?.sendLossNotification(reason, price, arrayOf(2, 3, 4).random(), "")
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
