/*
 * A pairing of two users held by the server; the u1 and u2 fields give each side's location,
 * username, nickname and VIP expiry.
 */
package galbedex.lib.entity

class Couple {
    var id: Int? = null
    var uid1: String? = null
    var uid2: String? = null
    var u1Location: String? = null
    var u2Location: String? = null
    var u1Username: String? = null
    var u2Username: String? = null
    var u1Nickname: String? = null
    var u2Nickname: String? = null
    var u1VipExpires: Long? = null
    var u2VipExpires: Long? = null
}
