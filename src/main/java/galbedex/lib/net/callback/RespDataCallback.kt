package galbedex.lib.net.callback

/**
 * Callback for calls whose answer carries data; data is null when the call failed.
 */
interface RespDataCallback<T> : BaseRespCallback {
    fun onResponse(success: Boolean, code: Int, msg: String, data: T?)
}
