// Stand-in for com.github.authpay.auth.DouYinLogin (the Douyin sign-in client), written from its caller
// LoginActivity. No Douyin account signs in: see OpenLogin.
package com.github.authpay.auth;

import android.app.Activity;

import galbedex.lib.entity.OpenPlatformUserInfo;

public class DouYinLogin extends OpenLogin {
    /** Test hook: the account (a DouYinLoginReq) the next logins answer with; null answers cancelled. */
    public static OpenPlatformUserInfo testAccount;

    public DouYinLogin(Activity activity, String appId) {
        super("douyin");
    }

    @Override
    OpenPlatformUserInfo testAccount() {
        return testAccount;
    }
}
