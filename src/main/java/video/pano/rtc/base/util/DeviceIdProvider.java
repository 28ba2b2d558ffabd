/*
 * Provides a device identifier that persists across calls. It is kept in the default
 * SharedPreferences and, below API 29, also in a file under pano/cache/devices on external storage
 * when that is mounted, or else under the app's files directory. getDeviceId reconciles the two: a
 * non-empty preference value wins and is copied to the file; otherwise the file's value is used;
 * if both are empty, a new random UUID is generated. The result is then written back to the
 * preferences.
 */
package video.pano.rtc.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdProvider {
    private static final String DEVICE_CACHE_DIR = "pano/cache/devices";
    private static final String DEVICE_ID_FILE_NAME = ".DEVICES";
    private static final String DEVICE_ID_PREF_KEY = "DEVICES_ID_KEY";

    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        try {
            String cachedDeviceId = readCachedDeviceId(context);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String prefDeviceId = prefs.getString(DEVICE_ID_PREF_KEY, "");
            // Example: preferences hold abc and the file holds xyz, so the file is rewritten to
            // abc and abc is returned.
            if (!prefDeviceId.isEmpty() && (cachedDeviceId == null || cachedDeviceId.isEmpty() || !prefDeviceId.equals(cachedDeviceId))) {
                writeCachedDeviceId(prefDeviceId, context);
                cachedDeviceId = prefDeviceId;
            }
            if (cachedDeviceId == null || cachedDeviceId.isEmpty()) {
                // A random UUID with its dashes removed, leaving 32 hex characters.
                cachedDeviceId = UUID.randomUUID().toString().replace("-", "");
                if (cachedDeviceId.length() > 0) {
                    writeCachedDeviceId(cachedDeviceId, context);
                }
            }
            // Rewritten on every call, even when unchanged; apply saves asynchronously.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(DEVICE_ID_PREF_KEY, cachedDeviceId);
            editor.apply();
            return cachedDeviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static File getDeviceIdFile(Context context) {
        File file;
        // "mounted" is the value of Environment.MEDIA_MOUNTED. mkdirs results are not checked, so
        // an unusable directory shows up later as an IOException in read or write.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File dir = new File(Environment.getExternalStorageDirectory(), DEVICE_CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, DEVICE_ID_FILE_NAME);
        } else {
            File dir2 = new File(context.getFilesDir(), DEVICE_CACHE_DIR);
            if (!dir2.exists()) {
                dir2.mkdirs();
            }
            file = new File(dir2, DEVICE_ID_FILE_NAME);
        }
        return file;
    }

    /**
     * Returns the file content as-is, with no trimming, so a trailing newline makes it differ from
     * the preference value. Any read error, including a missing file, gives null; from API 29 on,
     * the result is an empty string.
     */
    public static String readCachedDeviceId(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        File file = getDeviceIdFile(context);
        StringBuffer sb = new StringBuffer();
        try (FileInputStream fis = new FileInputStream(file);
             Reader in = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8))) {
            while (true) {
                int ch = in.read();
                if (ch > -1) {
                    sb.append((char) ch);
                } else {
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeCachedDeviceId(String deviceId, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        File file = getDeviceIdFile(context);
        // Overwrites any earlier id completely. Both streams are closed even when the write fails.
        try (FileOutputStream fos = new FileOutputStream(file);
             Writer out = new OutputStreamWriter(fos, StandardCharsets.UTF_8)) {
            out.write(deviceId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
