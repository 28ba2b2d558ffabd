/*
 * Routes log messages to native logging functions at fixed integer levels and sets up the
 * directory the native logger writes to. initLogDir picks an external or app-private "log"
 * directory and records it in the shared static logPath. It passes that path to the native
 * initLogger only when the path differs from the last one recorded, and getLogPath returns null
 * until that first call. Each public logging method forwards its tag and message, with a level, to
 * printLog or printLog2, and flush forwards to the native flushLog.
 */
package video.pano.rtc.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public class PLogger {

    /**
     * No method here passes LEVEL_WARN.
     */
    private static final int LEVEL_ERROR = 3;

    private static final int LEVEL_WARN = 4;

    private static final int LEVEL_INFO = 2;

    private static final int LEVEL_DEBUG = 1;

    private static final int LEVEL_VERBOSE = 0;

    private static String logPath;

    public static void logVerbose(String tag, String msg) {
        printLog(LEVEL_VERBOSE, tag, msg);
    }

    public static void logError(String tag, String msg) {
        printLog(LEVEL_ERROR, tag, msg);
    }

    /**
     * Short alias that goes through logError, so the message is logged at LEVEL_ERROR (3).
     */
    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void flush() {
        flushLog();
    }

    public static String getLogPath() {
        return logPath;
    }

    private static native void flushLog();

    private static native void printLog(int level, String tag, String msg);

    public static void logDebug(String tag, String msg) {
        printLog(LEVEL_DEBUG, tag, msg);
    }

    /**
     * The methods ending in 2 use the same level constants as the printLog wrappers but go through
     * this separate native entry point.
     */
    private static native void printLog2(int level, String tag, String msg);

    public static void initLogDir(Context context) {
        File filesDir = context.getExternalFilesDir("log");
        // Use the app-private directory when external storage is unavailable or not writable
        if(filesDir == null || PackageManager.PERMISSION_DENIED == context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", context.getPackageName())) {
            filesDir = context.getDir("log", Context.MODE_PRIVATE);
        }

        String path = filesDir.getAbsolutePath();
        // Skips native re-initialisation when the resolved path matches the stored one, so a
        // second call that resolves to the same directory does nothing. On the first call logPath
        // is still null, so the logger is always initialised then.
        if(!(logPath != null && logPath.equals(path))) {
            logPath = path;
            initLogger(path);
        }

    }

    public static void logVerbose2(String tag, String msg) {
        printLog2(LEVEL_VERBOSE, tag, msg);
    }

    public static void logError2(String tag, String msg) {
        printLog2(LEVEL_ERROR, tag, msg);
    }

    public static void logDebug2(String tag, String msg) {
        printLog2(LEVEL_DEBUG, tag, msg);
    }

    public static void logInfo2(String tag, String msg) {
        printLog2(LEVEL_INFO, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        printLog(LEVEL_INFO, tag, msg);
    }

    private static native void initLogger(String path);
}
