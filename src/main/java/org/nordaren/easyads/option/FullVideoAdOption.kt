package org.nordaren.easyads.option

import org.nordaren.easyads.LoadingMask
import org.nordaren.easyads.SimpleAdListener

class FullVideoAdOption {
    var isVertical = false
    var loadingMask: LoadingMask? = null
    /** Load without showing; the caller shows the ad later. */
    var isLoadOnly = false
    var listener: SimpleAdListener? = null
}
