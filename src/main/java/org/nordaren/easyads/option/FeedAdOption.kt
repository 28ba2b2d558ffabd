package org.nordaren.easyads.option

import org.nordaren.easyads.SimpleAdListener

class FeedAdOption {
    /** Width of the ad in pixels. */
    var width = 0
    var isForceShow = false
    var isIgnoreLimit = false
    var loadTimeoutMillis = 0L
    var listener: SimpleAdListener? = null
}
