// Stand-in for com.github.authpay.auth.QQLogin (the QQ sign-in client), written from its caller
// LoginActivity. No QQ account signs in: see OpenLogin.
package com.github.authpay.auth;

import android.app.Activity;
import android.content.Intent;

import galbedex.lib.entity.OpenPlatformUserInfo;

public class QQLogin extends OpenLogin {
    /** Test hook: the account (a TencentLoginReq) the next logins answer with; null answers cancelled. */
    public static OpenPlatformUserInfo testAccount;

    public QQLogin(Activity activity, String appId) {
        super("qq");
    }

    @Override
    OpenPlatformUserInfo testAccount() {
        return testAccount;
    }

    /**
     * The stand-in opens no QQ screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
