// Stand-in for what the third-party sign-in clients (QQLogin, WXLogin, DouYinLogin) have in common.
// Nobody signs in here: a login answers cancelled unless a test has set the client's testAccount.
package com.github.authpay.auth;

import android.app.Activity;

import galbedex.lib.entity.OpenPlatformUserInfo;

abstract class OpenLogin {
    private final String loginType;

    OpenLogin(String loginType) {
        this.loginType = loginType;
    }

    /** The account a test has set for this platform, or null. */
    abstract OpenPlatformUserInfo testAccount();

    /**
     * Answers at once: onSuccess with the test's account, else onCancel.
     */
    public void login(Activity activity, LoginCallback callback) {
        OpenPlatformUserInfo account = testAccount();
        if (account == null) {
            callback.onCancel(loginType);
        } else {
            callback.onSuccess(loginType, account);
        }
    }

    public void destroy() {
    }
}
