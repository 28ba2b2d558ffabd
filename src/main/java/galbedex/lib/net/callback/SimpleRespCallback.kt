package galbedex.lib.net.callback

/**
 * Callback for calls whose answer carries no data.
 */
interface SimpleRespCallback : RespCallback
