/*
 * Named list of vibration cells with an image resource, a lock flag and a mutable running flag.
 */
package io.talvenix.vibrate.entity

class VibrateMode(val id: Int, val name: String, val imgResId: Int, val list: List<VibrateCell>, val lock: Boolean = false) {
    var running = false
}
