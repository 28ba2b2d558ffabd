/*
 * Callback contract that receives a response outcome as a success flag, code and message.
 */
package galbedex.lib.net.callback

interface RespCallback : BaseRespCallback {
    fun onResponse(success: Boolean, code: Int, message: String)
}
