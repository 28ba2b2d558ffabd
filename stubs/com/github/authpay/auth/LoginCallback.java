// Stand-in for com.github.authpay.auth.LoginCallback (the answer of a third-party sign-in), written
// from its caller LoginActivity. loginType is "weixin", "qq" or "douyin".
package com.github.authpay.auth;

import galbedex.lib.entity.OpenPlatformUserInfo;

public interface LoginCallback {

    void onCancel(String loginType);

    void onError(String loginType, int errorCode, String errorMsg);

    void onSuccess(String loginType, OpenPlatformUserInfo userInfo);
}
