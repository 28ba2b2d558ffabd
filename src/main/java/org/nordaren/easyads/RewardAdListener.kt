/*
 * Reward ad callbacks; only onLoadFail takes a nullable ad.
 */
package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Reward ad events.
 */
interface RewardAdListener {
    fun onCreate(ad: IAd)

    fun onLoadFail(ad: IAd?)

    fun onRewardArrived(ad: IAd)

    fun onSkip(ad: IAd)

    fun onVideoError(ad: IAd)
}
