package galbedex.lib.entity

class AppGoods {
    var id: Int = 0
    var name: String? = null
    var price: Double? = null
    var originPrice: Double? = null
    /** Selection on the pay page; the server may preselect one. */
    var checked: Boolean = false
}
