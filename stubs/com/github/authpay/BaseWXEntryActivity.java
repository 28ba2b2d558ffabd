// Stand-in for com.github.authpay.BaseWXEntryActivity (the screen WeChat calls back after a sign-in
// or payment), written from its subclasses WXEntryActivity and WXPayEntryActivity. No WeChat app
// calls back here, so it closes at once.
package com.github.authpay;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseWXEntryActivity extends Activity {

    /** The WeChat app id, or null when the app has none. */
    public abstract String appId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
