package galbedex.lib.entity

/**
 * Server-side switches of the app.
 */
class AppConfig {
    var showTrial: Boolean? = null
    var charge: Boolean? = null
    var showAd: Boolean? = null
}
