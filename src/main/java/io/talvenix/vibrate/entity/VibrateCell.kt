/*
 * One vibration step with amplitude and on/off times; sorting compares id only.
 */
package io.talvenix.vibrate.entity

class VibrateCell : Comparable<VibrateCell> {
    var id = 0
    var amplitude = 0
    var onMillis: Long = 0
    var offMillis: Long = 0

    override fun compareTo(other: VibrateCell) = id.compareTo(other.id)
}
