package io.talvenix.vibrate.widget.hselect

import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Snaps the item closest to the centre of the list into the centre when scrolling ends.
 */
class ItemSnapHelper : LinearSnapHelper()
