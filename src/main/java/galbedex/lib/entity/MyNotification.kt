package galbedex.lib.entity

/**
 * extras is JSON with the optional keys detailUrl, detailBtnText and openDetailUrlOutside.
 */
class MyNotification {
    var id: Int? = null
    var title: String? = null
    var content: String? = null
    var extras: String? = null
}
