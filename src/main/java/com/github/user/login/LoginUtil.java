package com.github.user.login;

import galbedex.lib.MKMP;
import galbedex.lib.utils.AppUtils;

/**
 * Local login state.
 */
public final class LoginUtil {
    private LoginUtil() {
    }

    /** Forgets the stored login; the next start opens the login screen. */
    public static void logout() {
        AppUtils.clearLogin();
        MKMP.getInstance().getMmkv().encode("auto_login", false);
    }
}
