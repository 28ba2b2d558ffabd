package galbedex.lib.entity

/**
 * LiveData content that is handled once.
 */
class Event<T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
