// Stand-in for com.mob.MobSDK (the Mob SDK core that the SMS client needs), written from its callers
// MyApplication and ResetPasswordViewModel.
package com.mob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MobSDK {
    private static String appKey = "";

    /**
     * Takes the app key from the manifest's meta-data "Mob-AppKey".
     */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            appKey = meta == null ? "" : meta.getString("Mob-AppKey", "");
        } catch (PackageManager.NameNotFoundException e) {
            appKey = "";
        }
    }

    /**
     * The app key from init, "" when there is none.
     */
    public static String getAppkey() {
        return appKey;
    }

    /**
     * The stand-in collects nothing, so the user's answer changes nothing.
     */
    public static void submitPolicyGrantResult(boolean granted) {
    }
}
