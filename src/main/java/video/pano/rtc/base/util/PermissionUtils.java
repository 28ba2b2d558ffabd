/*
 * Checks whether this app holds the permissions and hardware features the SDK relies on. Each has
 * method asks the Context about one permission for this process. getMissingPermissions walks a
 * fixed list of nine permissions in order and collects the ones not granted. logMissingPermissions
 * logs either one OK line or one error line per missing permission. WRITE_SETTINGS has its own
 * check but is not in the required list.
 */
package video.pano.rtc.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import video.pano.rtc.impl.PLogger;

public class PermissionUtils {
    /**
     * This order sets the order of getMissingPermissions results and of the logged errors.
     */
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WAKE_LOCK", "android.permission.BLUETOOTH", "android.permission.MODIFY_AUDIO_SETTINGS"};

    public static boolean hasNetworkStatePermission(Context context) {
        return hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
    }

    public static boolean hasWifiStatePermission(Context context) {
        return hasPermission(context, "android.permission.ACCESS_WIFI_STATE");
    }

    public static boolean hasRecordAudioPermission(Context context) {
        return hasPermission(context, "android.permission.RECORD_AUDIO");
    }

    public static boolean hasBluetoothPermission(Context context) {
        return hasPermission(context, "android.permission.BLUETOOTH");
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, "android.permission.CAMERA");
    }

    public static boolean hasInternetPermission(Context context) {
        return hasPermission(context, "android.permission.INTERNET");
    }

    public static boolean hasModifyAudioSettingsPermission(Context context) {
        return hasPermission(context, "android.permission.MODIFY_AUDIO_SETTINGS");
    }

    public static boolean hasWakeLockPermission(Context context) {
        return hasPermission(context, "android.permission.WAKE_LOCK");
    }

    public static boolean hasWriteExternalStoragePermission(Context context) {
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean hasWriteSettingsPermission(Context context) {
        return hasPermission(context, "android.permission.WRITE_SETTINGS");
    }

    /**
     * Below Lollipop the feature is assumed present, without asking the PackageManager.
     */
    public static boolean hasAudioOutputFeature(Context context) {
        if (DeviceInfo.isAtLeastLollipop()) {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.hasSystemFeature("android.hardware.audio.output");
        }
        return true;
    }

    public static boolean hasMicrophoneFeature(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature("android.hardware.microphone");
    }

    /**
     * Returns a new list; an empty list means every required permission is granted.
     */
    public static List<String> getMissingPermissions(Context context) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions;
    }

    /**
     * Checks this process's own pid and uid.
     */
    private static boolean hasPermission(Context context, String permission) {
        int myUid = Process.myUid();
        int myPid = Process.myPid();
        // Any result other than PERMISSION_GRANTED counts as missing.
        return context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_GRANTED;
    }

    public static void logMissingPermissions(Context context) {
        List<String> missingPermissions = getMissingPermissions(context);
        if (missingPermissions.isEmpty()) {
            PLogger.logDebug("[pano]", "Permission is OK");
            return;
        }
        for (String item : missingPermissions) {
            if (!TextUtils.isEmpty(item)) {
                PLogger.logError("[pano]", "Permission miss : " + item);
            }
        }
    }
}
