package galbedex.lib.entity

import androidx.lifecycle.Observer

/**
 * Runs the block once per event.
 */
class EventObserver<T>(private val block: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(block)
    }
}
