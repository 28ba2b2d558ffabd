/*
 * Static device queries: Android version checks, a large-screen test and an emulator heuristic.
 * Each isAtLeast method compares Build.VERSION.SDK_INT with one Build.VERSION_CODES constant
 * through isSdkAtLeast.
 */
package video.pano.rtc.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class DeviceInfo {
    /**
     * Inclusive: on API 21, isAtLeastLollipop is true and isAtLeastLollipopMr1, for 22, is false.
     */
    private static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * If the reflective read fails, screenSize stays -1 and the result is false; only the LARGE
     * and XLARGE size classes count.
     */
    public static boolean isLargeScreen(Context context) {
        if (!isAtLeastDonut()) {
            return false;
        }
        int screenSize = -1;
        Configuration configuration = context.getResources().getConfiguration();
        try {
            Field fld = Configuration.class.getDeclaredField("screenLayout");
            // The mask keeps only the size bits of screenLayout and drops its other layout flags.
            screenSize = ((Integer) fld.get(configuration)).intValue() & Configuration.SCREENLAYOUT_SIZE_MASK;
        } catch (Exception e) {
        }
        return screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * True if any single check matches, case-insensitively: model contains sdk, manufacturer
     * contains unknown, or device contains generic. Empty fields are skipped.
     */
    public static boolean isEmulator() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model) || !model.toLowerCase().contains("sdk")) {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer) || !manufacturer.toLowerCase().contains("unknown")) {
                String device = Build.DEVICE;
                return (TextUtils.isEmpty(device) || !device.toLowerCase().contains("generic")) ? false : true;
            }
            return true;
        }
        return true;
    }

    public static boolean isAtLeastDonut() {
        return isSdkAtLeast(Build.VERSION_CODES.DONUT);
    }

    public static boolean isAtLeastGingerbread() {
        return isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD);
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean isAtLeastJellyBeanMr2() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean isAtLeastJellyBean() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean isAtLeastKitKat() {
        return isSdkAtLeast(Build.VERSION_CODES.KITKAT);
    }

    public static boolean isAtLeastKitKatWatch() {
        return isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH);
    }

    public static boolean isAtLeastLollipopMr1() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public static boolean isAtLeastLollipop() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isAtLeastMarshmallow() {
        return isSdkAtLeast(Build.VERSION_CODES.M);
    }

    public static boolean isAtLeastNougatMr1() {
        return isSdkAtLeast(Build.VERSION_CODES.N_MR1);
    }

    public static boolean isAtLeastNougat() {
        return isSdkAtLeast(Build.VERSION_CODES.N);
    }

    public static boolean isAtLeastOreoMr1() {
        return isSdkAtLeast(Build.VERSION_CODES.O_MR1);
    }

    public static boolean isAtLeastOreo() {
        return isSdkAtLeast(Build.VERSION_CODES.O);
    }

    public static boolean isAtLeastPie() {
        return isSdkAtLeast(Build.VERSION_CODES.P);
    }
}
