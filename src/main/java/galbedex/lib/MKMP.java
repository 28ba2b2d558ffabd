package galbedex.lib;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import galbedex.lib.entity.AppConfig;
import galbedex.lib.entity.AppInfo;
import galbedex.lib.net.Api;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;
import io.talvenix.vibrate.R;

/**
 * Library core: the server client, the key-value store and the ad gate. init(Context) runs once at app start.
 */
public class MKMP {
    public static final MKMP instance = new MKMP();
    private Api api;

    public static MKMP getInstance() {
        return instance;
    }

    public void init(Context context) {
        String baseUrl = context.getString(R.string.api_base_url);
        api = new Api(baseUrl);
        AppUtils.init(context, baseUrl);
        api.getAppInfo(new RespDataCallback<AppInfo>() {
            @Override
            public void onResponse(boolean success, int code, String msg, AppInfo data) {
            }
        });
        // The config is asked for once the server has told the caller's city.
        api.getIpCity(new RespDataCallback<String>() {
            @Override
            public void onResponse(boolean success, int code, String msg, String data) {
                api.getAppConfig(new RespDataCallback<AppConfig>() {
                    @Override
                    public void onResponse(boolean success, int code, String msg, AppConfig data) {
                    }
                });
            }
        });
        if (AppUtils.isLoggedIn()) {
            api.refreshUserInfo(null);
        }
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
        return config != null && Boolean.TRUE.equals(config.getShowAd()) && !AppUtils.isVip();
    }
}
