package org.nordaren.easyads.option

import org.nordaren.easyads.SimpleAdListener

class SplashAdOption {
    /** Height of the ad in pixels. */
    var height = 0
    var loadTimeoutMillis = 0L
    /** Called once when the splash ends; true when an ad was shown. */
    var onFinish: ((Boolean) -> Unit)? = null
    var listener: SimpleAdListener? = null
}
