package org.nordaren.easyads

import org.nordaren.easyads.base.AdProvider

/**
 * Holds the ad provider that every ad request goes to; null until the app sets one.
 */
object EasyAds {
    var adProvider: AdProvider? = null
}
