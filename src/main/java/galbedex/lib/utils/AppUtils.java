/*
 * Holds process-wide values in static fields. init sets the app's package name, label and server
 * base URL. It also restores the server's AppInfo and the login reply, which are both kept as Gson
 * JSON in MMKV, and it resets the AppConfig and IP city, which live only in memory. init must run
 * before the getters, which otherwise give empty strings or null. Login changes go through the
 * synchronized saveLogin, saveUserInfo and clearLogin, which keep loginResp, the username field
 * and the stored JSON in step; the user getters read loginResp through the synchronized
 * getLoginRespData.
 */
package galbedex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.regex.Pattern;

import galbedex.lib.MKMP;
import galbedex.lib.entity.AppConfig;
import galbedex.lib.entity.AppInfo;
import galbedex.lib.entity.LoginResp;
import galbedex.lib.entity.UserInfo;

/**
 * App-wide state: the app itself, what the server said about it, and the stored login.
 * appName and username are public fields for Kotlin's property form and are kept equal to their getters.
 */
public final class AppUtils {
    private static final String KEY_LOGIN = "login_resp";
    private static final String KEY_APP_INFO = "app_info";
    /**
     * Example: "12345678901" matches this loose form but not PHONE_STRICT, because its second
     * digit is 2, while "13812345678" matches both.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    // A new phone number must also start with a mobile prefix (13x to 19x).
    private static final Pattern PHONE_STRICT = Pattern.compile("1[3-9]\\d{9}");
    private static final Gson gson = new Gson();

    public static volatile String appName = "";
    public static volatile String username;
    private static String packageName = "";
    private static String baseUrl = "";
    private static volatile AppInfo appInfo;
    private static volatile AppConfig appConfig;
    private static volatile String ipCity;
    private static LoginResp loginResp;

    private AppUtils() {
    }

    public static void init(Context context, String serverUrl) {
        packageName = context.getPackageName();
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        baseUrl = serverUrl;
        appConfig = null;
        ipCity = null;
        // With nothing stored under the key, the lookup gives null and Gson returns null for it,
        // so on a first start appInfo and loginResp stay null.
        appInfo = gson.fromJson(MKMP.getInstance().getMmkv().decodeString(KEY_APP_INFO), AppInfo.class);
        loginResp = gson.fromJson(MKMP.getInstance().getMmkv().decodeString(KEY_LOGIN), LoginResp.class);
        // Derived from the restored login so that it reads the same as it did after the last
        // saveLogin.
        username = loginResp == null || loginResp.getUserInfo() == null ? null : loginResp.getUserInfo().getUsername();
    }

    public static String getAppName() {
        return appName;
    }

    public static String getUsername() {
        return username;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static void setAppInfo(AppInfo info) {
        // Also written to MMKV so that the next init restores it, unlike setAppConfig below, which
        // keeps the value in memory only.
        appInfo = info;
        MKMP.getInstance().getMmkv().encode(KEY_APP_INFO, gson.toJson(info));
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfig config) {
        appConfig = config;
    }

    /** The app has no location service, so the city is only known from the caller's IP. */
    public static String getCurrentGeoCity() {
        return null;
    }

    public static String getCurrentIpCity() {
        return ipCity;
    }

    public static void setCurrentIpCity(String city) {
        ipCity = city;
    }

    public static String getAgreementUrl() {
        // A missing AppInfo and a missing URL both give an empty string, never null; the three
        // getters below work the same way.
        return appInfo == null ? "" : nonNull(appInfo.getAgreementUrl());
    }

    public static String getPolicyUrl() {
        return appInfo == null ? "" : nonNull(appInfo.getPolicyUrl());
    }

    public static String getSdkListUrl() {
        return appInfo == null ? "" : nonNull(appInfo.getSdkListUrl());
    }

    public static String getPersonalInfoCollectionListUrl() {
        return appInfo == null ? "" : nonNull(appInfo.getPersonalInfoCollectionListUrl());
    }

    public static String getFigureUrl(String userId) {
        return baseUrl + "/api/user/figure?userId=" + userId;
    }

    /**
     * Only an explicit TRUE counts; a null config or a null flag reads as false.
     */
    public static boolean isCharge() {
        return appConfig != null && Boolean.TRUE.equals(appConfig.getCharge());
    }

    public static boolean hasAvailablePayMethod(Activity activity) {
        return appInfo != null && appInfo.getPayMethods() != null && !appInfo.getPayMethods().isEmpty();
    }

    public static boolean isPhoneNumRight(String phone, boolean strict) {
        return phone != null && (strict ? PHONE_STRICT : PHONE).matcher(phone).matches();
    }

    public static synchronized LoginResp getLoginRespData() {
        return loginResp;
    }

    public static boolean isLoggedIn() {
        LoginResp resp = getLoginRespData();
        return resp != null && !TextUtils.isEmpty(resp.getToken());
    }

    public static String getToken() {
        LoginResp resp = getLoginRespData();
        return resp == null ? null : resp.getToken();
    }

    public static String getUserId() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.getId();
    }

    public static boolean isVip() {
        UserInfo info = getUserInfo();
        // vipExpires is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds; an expiry equal to the current time already counts as expired.
        return info != null && info.getVipExpires() != null && info.getVipExpires() > System.currentTimeMillis();
    }

    private static UserInfo getUserInfo() {
        LoginResp resp = getLoginRespData();
        return resp == null ? null : resp.getUserInfo();
    }

    /** Stores a login; a resp without a token keeps the stored token (a user-info refresh). */
    public static synchronized void saveLogin(LoginResp resp) {
        // resp must not be null. With no login stored, an empty token is kept as it is, and
        // isLoggedIn then gives false.
        if (TextUtils.isEmpty(resp.getToken()) && loginResp != null) {
            resp.setToken(loginResp.getToken());
        }
        loginResp = resp;
        username = resp.getUserInfo() == null ? null : resp.getUserInfo().getUsername();
        MKMP.getInstance().getMmkv().encode(KEY_LOGIN, gson.toJson(resp));
    }

    public static synchronized void saveUserInfo(UserInfo info) {
        if (loginResp == null) {
            return;
        }
        // Carries only the user info and no token, so saveLogin fills in the stored token. With no
        // stored login, the method has already returned and nothing is saved.
        LoginResp resp = new LoginResp();
        resp.setUserInfo(info);
        saveLogin(resp);
    }

    /** Forgets the stored login; true when there was one. */
    public static synchronized boolean clearLogin() {
        // Read before clearing so that the caller can tell whether this call removed a login.
        boolean had = loginResp != null;
        loginResp = null;
        username = null;
        MKMP.getInstance().getMmkv().removeValueForKey(KEY_LOGIN);
        return had;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
