package video.pano.rtc.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class DeviceInfo {
    /**
     * Compares against the running device's SDK_INT.
     */
    private static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static boolean isLargeScreen(Context context) {
        if (!isAtLeastDonut()) {
            return false;
        }
        int screenSize = -1;
        Configuration configuration = context.getResources().getConfiguration();
        try {
            Field fld = Configuration.class.getDeclaredField("screenLayout");
            // Masks the screen size bits of screenLayout. Sizes 3 and 4 count as large; a
            // reflection failure leaves -1 and gives false.
            screenSize = ((Integer) fld.get(configuration)).intValue() & 15;
        } catch (Exception e) {
        }
        return screenSize == 3 || screenSize == 4;
    }

    /**
     * True if the model contains "sdk", the manufacturer contains "unknown", or the device
     * contains "generic". The match ignores case using the default locale.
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
        return isSdkAtLeast(4);
    }

    public static boolean isAtLeastGingerbread() {
        return isSdkAtLeast(9);
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return isSdkAtLeast(17);
    }

    public static boolean isAtLeastJellyBeanMr2() {
        return isSdkAtLeast(18);
    }

    public static boolean isAtLeastJellyBean() {
        return isSdkAtLeast(16);
    }

    public static boolean isAtLeastKitKat() {
        return isSdkAtLeast(19);
    }

    public static boolean isAtLeastKitKatWatch() {
        return isSdkAtLeast(20);
    }

    public static boolean isAtLeastLollipopMr1() {
        return isSdkAtLeast(22);
    }

    public static boolean isAtLeastLollipop() {
        return isSdkAtLeast(21);
    }

    public static boolean isAtLeastMarshmallow() {
        return isSdkAtLeast(23);
    }

    public static boolean isAtLeastNougatMr1() {
        return isSdkAtLeast(25);
    }

    public static boolean isAtLeastNougat() {
        return isSdkAtLeast(24);
    }

    public static boolean isAtLeastOreoMr1() {
        return isSdkAtLeast(27);
    }

    public static boolean isAtLeastOreo() {
        return isSdkAtLeast(26);
    }

    public static boolean isAtLeastPie() {
        return isSdkAtLeast(28);
    }
}
