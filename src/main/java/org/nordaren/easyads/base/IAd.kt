package org.nordaren.easyads.base

/**
 * A loaded ad.
 */
interface IAd {
    val isReady: Boolean

    fun show()

    fun destroy()
}
