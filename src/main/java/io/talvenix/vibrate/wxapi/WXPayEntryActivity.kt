/*
 * Uses the same base class and "WeiXin" appKey lookup as WXEntryActivity, returning null when no
 * entry matches.
 */
package io.talvenix.vibrate.wxapi

import com.github.authpay.BaseWXEntryActivity

import galbedex.lib.utils.AppUtils

class WXPayEntryActivity: BaseWXEntryActivity()  {
    override fun appId(): String? {
        return AppUtils.getAppInfo()?.openPlatformApps?.find {
            it.platform == "WeiXin"
        }?.appKey
    }
}
