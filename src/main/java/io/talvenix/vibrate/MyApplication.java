package io.talvenix.vibrate;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.context.AppContextHolder;
import cn.jpush.android.api.JPushInterface;
import cn.wandersnail.commons.base.ActivityTracker;
import galbedex.lib.MKMP;
import galbedex.lib.entity.Couple;
import galbedex.lib.entity.OtherHalfInfo;
import io.talvenix.vibrate.push.getui.GeTuiIntentService;
import io.talvenix.vibrate.push.jiguang.TagAliasOperatorHelper;
import org.nordaren.easyads.EasyAds;
import org.nordaren.easyads.stub.NoAdProvider;

/**
 * The app: sets up the store, the server client and the ads, and the push SDKs once the user has
 * agreed to the privacy policy.
 */
public class MyApplication extends Application {
    /** MMKV key, true once the user agreed to the privacy policy. */
    public static final String KEY_POLICY_AGREED = "policy_agreed";
    public static MyApplication instance;
    public static Gson gson = new Gson();

    /** The partner of the signed-in user, while bound. */
    public OtherHalfInfo halfInfo;
    /** The couple of the signed-in user, while bound. */
    public Couple couple;
    /** The WeChat open id of the last WeChat sign-in. */
    public String wxOpenId;
    /** Whether the start showed a splash ad. */
    public boolean enterSplashAdShown;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        ActivityTracker.getInstance().init(this);
        MMKV.initialize(this);
        MKMP.getInstance().init(this);
        EasyAds.INSTANCE.setAdProvider(new NoAdProvider());
        if (getMMKV().decodeBool(KEY_POLICY_AGREED, false)) {
            initSdks();
        }
    }

    public MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public Executor getExecutor() {
        return executor;
    }

    public boolean isDebugMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Starts the push SDKs; call only after the user agreed to the privacy policy. */
    public void initSdks() {
        JPushInterface.init(this);
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
    }

    /** Starts the SMS SDK, used by the screens that send a verification code. */
    public void initMobSdk() {
        MobSDK.init(this);
        MobSDK.submitPolicyGrantResult(true);
    }

    public void deleteJPushAlias() {
        TagAliasOperatorHelper.getInstance().deleteAlias(this);
    }
}
