package com.github.user.login;

import android.text.TextUtils;

import galbedex.lib.entity.AppInfo;
import galbedex.lib.utils.AppUtils;

/**
 * The SMS template for verification codes.
 */
public final class SmsTemplate {
    public static final SmsTemplate INSTANCE = new SmsTemplate();

    /** The template the app info configures for the SMS app key, or "" so the SDK's own default is used. */
    public String getCode(String appKey) {
        AppInfo info = AppUtils.getAppInfo();
        if (TextUtils.isEmpty(appKey) || info == null || info.getSmsTemplate() == null) {
            return "";
        }
        return info.getSmsTemplate();
    }
}
