package org.nordaren.easyads

/**
 * Shown while an ad loads.
 */
interface LoadingMask {
    fun show()

    fun dismiss()
}
