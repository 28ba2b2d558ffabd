/*
 * Pairs a setting's display title with an Int resource id.
 */
package io.talvenix.vibrate.entity

data class SettingItem(val title: String, val resId: Int)
