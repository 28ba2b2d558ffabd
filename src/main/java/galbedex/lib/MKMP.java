/*
 * Holds one shared instance that init(Context) wires up: it builds the Api from the api_base_url
 * string, gives AppUtils the same base URL, starts counting started activities, then fires the
 * startup requests, whose answers Api stores through AppUtils. The config request goes out only
 * after the IP-city request has answered, whether that answer succeeded or not. canShowAd reads
 * the stored config and VIP state, so it is false whenever AppUtils holds no config, and api()
 * returns null until init has run.
 */
package galbedex.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.mmkv.MMKV;

import galbedex.lib.entity.AppConfig;
import galbedex.lib.entity.AppInfo;
import galbedex.lib.net.Api;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;
import io.talvenix.vibrate.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Library core: the server client, the key-value store and the ad gate. init(Context) runs once at app start.
 */
public class MKMP {
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    public static final MKMP instance = new MKMP();
    private static final String ACTION_ON_SHOW_SPLASH_AD = "galbedex.lib.ACTION_ON_SHOW_SPLASH_AD";
    /** Back in the foreground after this long away, the app is asked to show its splash ad. */
    public static final long SPLASH_AD_AFTER_MILLIS = 30_000;
    /**
     * Null until init runs; each later init replaces it with a new client.
     */
    private Api api;
    /**
     * The Application whose lifecycle callbacks are registered, so a repeated init with the same
     * app does not add a second counter.
     */
    private Application watched;

    public static MKMP getInstance() {
        return instance;
    }

    public void init(Context context) {
        String baseUrl = context.getString(R.string.api_base_url);
        api = new Api(baseUrl);
        AppUtils.init(context, baseUrl);
        // Watches the application context, so activities across the whole process are counted.
        watchForeground((Application) context.getApplicationContext());
        api.getAppInfo(new RespDataCallback<AppInfo>() {
            @Override
            public void onResponse(boolean success, int code, String msg, AppInfo data) {
            }
        });
        // The config is asked for once the server has told the caller's city.
        api.getIpCity(new RespDataCallback<String>() {
            @Override
            public void onResponse(boolean success, int code, String msg, String data) {
                // Runs on the main thread whatever the IP request's success was, so the config is
                // still requested when the city is unknown.
                api.getAppConfig(new RespDataCallback<AppConfig>() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, AppConfig data) {
                    }
                });
            }
        });
        // With a null callback the fetched user is still stored, which updates the VIP state that
        // canShowAd reads.
        if (AppUtils.isLoggedIn()) {
            api.refreshUserInfo(null);
        }
    }

    private void watchForeground(Application app) {
        if (watched == app) {
            return;
        }
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Started but not yet stopped activities; 0 means the app is in the background.
            private int started;
            // elapsedRealtime when the count fell to 0; it stays 0 until the app first goes to the
            // background, so the first launch never posts the splash action.
            private long backgroundSince;

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so only the start that brings the app
                // back from 0 is checked. Example: stopped at 100000 ms and started again at
                // 131000 ms gives 31000 >= 30000, so the action is posted; a start at 125000 ms
                // posts nothing.
                if (started++ == 0 && backgroundSince > 0 && canShowAd()
                        && SystemClock.elapsedRealtime() - backgroundSince >= SPLASH_AD_AFTER_MILLIS) {
                    EventBus.getDefault().post(ACTION_ON_SHOW_SPLASH_AD);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement lets only the stop that brings the count to 0 record the time.
                if (--started == 0) {
                    backgroundSince = SystemClock.elapsedRealtime();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public Api api() {
        return api;
    }

    public MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }

    // Ads only when the server's config allows them and the user is not VIP.
    public boolean canShowAd() {
        AppConfig config = AppUtils.getAppConfig();
        // Boolean.TRUE.equals treats a null showAd as false.
        return config != null && Boolean.TRUE.equals(config.getShowAd()) && !AppUtils.isVip();
    }
}
