// Stand-in for the network side of the two push SDKs (JPush and GeTui), shared by their stand-ins in
// cn.jpush.android and com.igexin.sdk: this device's push id, and fetching what the app's server
// stand-in queued for it (contract: GET <api_base_url>/push/poll?platform=..&id=.. returns a JSON
// array of payload strings and empties the queue).
package pushchannel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class PushChannel {
    private static final String TAG = "PushChannel";
    private static final long POLL_PERIOD_MILLIS = 2000;
    private static final Set<String> polling = new HashSet<>();

    private PushChannel() {
    }

    /**
     * This install's id on the platform: 32 hex digits made when first registered and kept in
     * SharedPreferences. Before registration it is "".
     */
    public static String id(Context context, String platform, boolean register) {
        SharedPreferences prefs = context.getSharedPreferences("push_channel", Context.MODE_PRIVATE);
        String id = prefs.getString(platform, "");
        if (id.isEmpty() && register) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform, id).commit();
        }
        return id;
    }

    /**
     * Takes the payloads queued for this id; an unreachable server gives none.
     */
    public static List<String> fetch(Context context, String platform, String id) {
        List<String> payloads = new ArrayList<>();
        int res = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        if (res == 0 || id.isEmpty()) {
            return payloads;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(context.getString(res).replaceAll("/+$", "") + "/push/poll?platform="
                    + platform + "&id=" + URLEncoder.encode(id, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            JSONArray array = new JSONArray(read(conn.getInputStream()));
            for (int i = 0; i < array.length(); i++) {
                payloads.add(array.getString(i));
            }
        } catch (IOException | JSONException e) {
            Log.d(TAG, platform + " poll failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return payloads;
    }

    /**
     * Runs pollOnce every 2 s on a daemon thread, one thread per platform for the process.
     */
    public static synchronized void startPolling(String platform, Runnable pollOnce) {
        if (!polling.add(platform)) {
            return;
        }
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(POLL_PERIOD_MILLIS);
                    pollOnce.run();
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    Log.w(TAG, platform + " delivery failed", e);
                }
            }
        }, "push-poll-" + platform);
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
