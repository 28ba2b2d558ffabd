/*
 * Keeps the latest successfully loaded AppConfig in memory and derives charge status from it.
 * getAppConfig answers from that cache at once when it holds a value. It also starts a background
 * refresh on the application executor every time. That refresh waits for a known city before
 * requesting the config. The cache is written from the response callback and read by isCharge.
 */
package io.talvenix.vibrate.utils

import io.talvenix.vibrate.MyApplication

import galbedex.lib.MKMP
import galbedex.lib.entity.AppConfig
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils

object Util {
    private var availableAppConfig: AppConfig? = null
    fun getAppConfig(callback: ((AppConfig?) -> Unit)? = null) {
        var cb = callback
        val cached = availableAppConfig
        if (cached != null) {
            cb?.invoke(cached)
            // Clearing cb lets the refresh still update the cache without calling the caller a
            // second time.
            cb = null
        }
        MyApplication.getInstance().executor.execute {
            val ts = System.currentTimeMillis()
            var timeout = false
            // Wait up to 5 seconds for the current city to become known
            while (true) {
                // With 100 ms sleeps this gives up after roughly 50 checks; on timeout a pending
                // callback gets null and no request is made.
                if (System.currentTimeMillis() - ts >= 5000) {
                    timeout = true
                    break
                }
                if ((AppUtils.getCurrentGeoCity()
                        ?.isNotEmpty() == true) || (AppUtils.getCurrentIpCity()
                        ?.isNotEmpty() == true)
                ) {
                    break
                }
                try {
                    Thread.sleep(100L)
                } catch (e: Throwable) {

                }
            }
            if (timeout) {
                cb?.invoke(null)
            } else {
                MKMP.getInstance().api().getAppConfig(object : RespDataCallback<AppConfig> {
                    override fun onResponse(
                        success: Boolean,
                        code: Int,
                        msg: String,
                        content: AppConfig?
                    ) {
                        // A failed call keeps the earlier cache; the callback still receives
                        // content, which may be null.
                        if (success && content != null) {
                            availableAppConfig = content
                        }
                        cb?.invoke(content)
                    }
                })

            }
        }
    }

    fun isCharge(): Boolean {
        // Before any config has loaded, only VIP status counts; afterwards AppUtils.isCharge also
        // grants it.
        return if (availableAppConfig != null) {
            AppUtils.isCharge() || AppUtils.isVip()
        } else AppUtils.isVip()
    }

    fun hidePhone(phone: String?): String {
        // Null or fewer than 11 characters gives an empty string. For example, 12345678901 becomes
        // 123****8901. substring(7) keeps everything from index 7 on, so longer input keeps more
        // than four trailing characters.
        return if ((phone?.length ?: 0) < 11) {
            ""
        } else {
            phone!!.substring(0, 3) + "****" + phone.substring(7)
        }
    }
}
