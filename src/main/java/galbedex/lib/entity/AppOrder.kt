package galbedex.lib.entity

/**
 * An order placed for goods; payUrl is the pay channel's page.
 */
class AppOrder {
    var orderNo: String? = null
    var amount: Double? = null
    var payUrl: String? = null
    var paid: Boolean = false
}
