/*
 * Sets up the base pay view model to use the discounted price with no forced H5 or test-only mode,
 * and allows H5 payment.
 */
package io.talvenix.vibrate.ui.pay

import com.github.authpay.pay.AbstractPayViewModel

class PayViewModel : AbstractPayViewModel() {
    override fun useOriginPrice() = false

    override fun forceH5(): Boolean {
        return false
    }

    override fun supportH5Pay(): Boolean {
        return true
    }

    override fun testOnly(): Boolean {
        return false
    }
}
