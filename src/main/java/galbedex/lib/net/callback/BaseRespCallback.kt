package galbedex.lib.net.callback

/**
 * Common supertype of the server-call callbacks.
 */
interface BaseRespCallback
