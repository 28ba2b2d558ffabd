/*
 * Interstitial settings: an orientation flag and an optional event listener.
 */
package org.nordaren.easyads.option

import org.nordaren.easyads.SimpleAdListener

class InterstitialAdOption {
    var isVertical = false
    var listener: SimpleAdListener? = null
}
