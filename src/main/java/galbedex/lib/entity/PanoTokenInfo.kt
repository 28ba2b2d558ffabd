/*
 * Holds nullable user, Pano app, channel and token strings; toString prints every field, token
 * included.
 */
package galbedex.lib.entity

class PanoTokenInfo {
    var userId: String? = null
    var panoAppId: String? = null
    var channelId: String? = null
    var token: String? = null

    override fun toString(): String {
        return "PanoTokenInfo(userId=$userId, panoAppId=$panoAppId, channelId=$channelId, token=$token)"
    }

}
