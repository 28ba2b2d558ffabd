// Stand-in for com.github.authpay.auth.WXLogin (the WeChat sign-in client), written from its caller
// LoginActivity. No WeChat account signs in: see OpenLogin.
package com.github.authpay.auth;

import android.app.Activity;

import galbedex.lib.entity.OpenPlatformUserInfo;

public class WXLogin extends OpenLogin {
    /** Test hook: the account (a TencentLoginReq) the next logins answer with; null answers cancelled. */
    public static OpenPlatformUserInfo testAccount;

    public WXLogin(Activity activity, String appId) {
        super("weixin");
    }

    @Override
    OpenPlatformUserInfo testAccount() {
        return testAccount;
    }
}
