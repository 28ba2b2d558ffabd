/*
 * Process-wide helper for JPush alias work. deleteAlias sends a request tagged with a new sequence
 * number. The result methods log whatever message they receive without matching it to a sequence.
 * The single instance from getInstance holds the counter, so numbers keep rising for the life of
 * the process.
 */
package io.talvenix.vibrate.push.jiguang

import android.content.Context

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.wandersnail.commons.util.Logger

/**
 * JPush tag and alias operations. Each operation gets its own sequence number; the results arrive
 * through PushMessageReceiver and are logged here.
 */
class TagAliasOperatorHelper private constructor() {
    /**
     * Pre-incremented, so the first deleteAlias sends 1 and the second sends 2.
     */
    private var sequence = 0

    fun deleteAlias(context: Context) {
        JPushInterface.deleteAlias(context, ++sequence)
    }

    fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        Logger.d(TAG, "alias result: $message")
    }

    fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        Logger.d(TAG, "tag check result: $message")
    }

    fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        Logger.d(TAG, "mobile number result: $message")
    }

    fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        Logger.d(TAG, "tag result: $message")
    }

    companion object {
        private const val TAG = "TagAliasOperatorHelper"
        /**
         * Created eagerly with the companion, so getInstance returns the same object every time.
         */
        private val instance = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
