/*
 * Open class whose callbacks have empty bodies; only onLoadFail accepts a null ad, and onDislike
 * carries an optional message.
 */
package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Ad events; override the ones needed.
 */
open class SimpleAdListener {
    open fun onCreate(ad: IAd) {}

    open fun onShow(ad: IAd) {}

    open fun onLoadFail(ad: IAd?) {}

    open fun onClose(ad: IAd) {}

    open fun onRenderFail(ad: IAd) {}

    open fun onRenderSuccess(ad: IAd) {}

    open fun onDislike(ad: IAd, msg: String?) {}
}
