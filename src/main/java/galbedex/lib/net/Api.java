/*
 * Every public call builds a map body, picks a result type and wraps its callback in an Answer;
 * post serializes the body with Gson and queues send on the thread pool. send does the blocking
 * HTTP POST, turns any exception into code -1 with the failure message it was given, clears the
 * stored login on code 401, runs Answer.onReceived on the worker thread, and then deliver posts
 * onAnswer to the main looper. The wrappers simple, data and store differ only in which callback
 * they feed and whether good data is saved through AppUtils first.
 */
package galbedex.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import galbedex.lib.entity.AppConfig;
import galbedex.lib.entity.AppGoods;
import galbedex.lib.entity.AppInfo;
import galbedex.lib.entity.AppOrder;
import galbedex.lib.entity.Couple;
import galbedex.lib.entity.DouYinLoginReq;
import galbedex.lib.entity.LoginResp;
import galbedex.lib.entity.Msg;
import galbedex.lib.entity.MyNotification;
import galbedex.lib.entity.MyPage;
import galbedex.lib.entity.OpenPlatformUserInfo;
import galbedex.lib.entity.TencentLoginReq;
import galbedex.lib.entity.UserInfo;
import galbedex.lib.net.callback.RespCallback;
import galbedex.lib.net.callback.RespDataCallback;
import galbedex.lib.utils.AppUtils;

/**
 * Client of the app's server. Each call is a POST of a JSON body to baseUrl + path, answered with
 * {"code": 0 on success, "msg", "data"}; the login token goes in the "token" header. Calls run on a
 * background executor and callbacks are answered on the main thread.
 */
public class Api {
    /** AES key of postFormWithEncryptedData, shared with the server. */
    public static final String FORM_KEY = "vibrate-form-key";
    /** Code the server answers when the login is missing or no longer valid. */
    public static final int CODE_RELOGIN = 401;
    /**
     * Posted on EventBus as a plain String, after the callback of the answer that cleared the
     * login.
     */
    private static final String ACTION_ON_RELOGIN_REQUIRED = "galbedex.lib.ACTION_ON_RELOGIN_REQUIRED";
    /**
     * Failure message for every call that goes through post; postFormWithEncryptedData passes its
     * own.
     */
    private static final String NETWORK_FAIL = "网络请求失败";

    private final String baseUrl;
    /**
     * Cached pool: concurrent requests each get a thread, and idle threads are reused.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * deliver posts every answer here, so callbacks may touch LiveData and views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public Api(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * onReceived is for work on the worker thread, onAnswer for work on the main thread.
     */
    private interface Answer<T> {
        void onAnswer(boolean success, int code, String msg, T data);

        /** Runs on the executor before the answer is posted to the main thread. */
        default void onReceived(boolean success, T data) {
        }
    }

    // ---------------- app ----------------

    public void getAppInfo(RespDataCallback<AppInfo> cb) {
        // Stored before cb runs, so the info is already in AppUtils when any callback fires,
        // including the empty one in MKMP.init.
        post("/api/app/info", null, AppInfo.class, store(cb, AppUtils::setAppInfo));
    }

    public void getAppConfig(RespDataCallback<AppConfig> cb) {
        post("/api/app/config", null, AppConfig.class, store(cb, AppUtils::setAppConfig));
    }

    /** The server answers the city of the caller's IP. */
    public void getIpCity(RespDataCallback<String> cb) {
        // Parsed with String.class; a data value Gson cannot read as a string makes send throw, so
        // the call fails with code -1.
        post("/api/app/ip", null, String.class, store(cb, AppUtils::setCurrentIpCity));
    }

    // ---------------- login and account ----------------

    public void loginByPassword(String phone, String password, RespDataCallback<LoginResp> cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("password", password);
        // The LoginResp reaches AppUtils.saveLogin on the worker thread before cb runs on the main
        // thread.
        post("/api/user/login/password", body, LoginResp.class, store(cb, AppUtils::saveLogin));
    }

    public void loginByWeiXin(TencentLoginReq req, RespDataCallback<LoginResp> cb) {
        loginByOpenPlatform("WeiXin", req, cb);
    }

    public void loginByQQ(TencentLoginReq req, RespDataCallback<LoginResp> cb) {
        loginByOpenPlatform("QQ", req, cb);
    }

    public void loginByDouYin(DouYinLoginReq req, RespDataCallback<LoginResp> cb) {
        loginByOpenPlatform("DouYin", req, cb);
    }

    /**
     * Shared by the three open-platform logins; they differ only in the platform name, and only
     * openId and nickname of the request are sent.
     */
    private void loginByOpenPlatform(String platform, OpenPlatformUserInfo req, RespDataCallback<LoginResp> cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("platform", platform);
        body.put("openId", req.getOpenId());
        body.put("nickname", req.getNickname());
        post("/api/user/login/openplatform", body, LoginResp.class, store(cb, AppUtils::saveLogin));
    }

    /** Fetches the signed-in user again (VIP state, bound phone) and stores it. */
    public void refreshUserInfo(RespDataCallback<UserInfo> cb) {
        // With a null cb, as MKMP.init calls it, the user info is still saved.
        post("/api/user/info", null, UserInfo.class, store(cb, AppUtils::saveUserInfo));
    }

    /** Whether binding this phone to the signed-in account needs an SMS code. */
    public void isBindPhoneCodeRequired(String phone, RespDataCallback<Boolean> cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        // A missing or null data field leaves data null even on success, so a callback can see
        // success with a null Boolean.
        post("/api/user/bindphone/coderequired", body, Boolean.class, data(cb));
    }

    /** Binds the phone to the signed-in account; the server checks the SMS code. */
    public void bindPhone(String phone, String code, RespDataCallback<UserInfo> cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", code);
        post("/api/user/bindphone", body, UserInfo.class, store(cb, AppUtils::saveUserInfo));
    }

    /** The server checks the SMS code; codes: see the server's answers to /api/user/resetpassword. */
    public void resetPassword(String phone, String code, String password, RespCallback cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", code);
        body.put("password", password);
        // No data type: send does not parse data, and simple passes only success, code and
        // message.
        post("/api/user/resetpassword", body, null, simple(cb));
    }

    public void deleteAccount(RespCallback cb) {
        post("/api/user/delete", null, null, simple(cb));
    }

    // ---------------- couples and messages ----------------

    /** Asks the user with this phone to bind; code 307 when the phone has no account. */
    public void bindCouple(String phone, RespCallback cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        post("/api/phonevibrate/couple/bind", body, null, simple(cb));
    }

    public void replyBindCoupleRequest(String reqUserId, boolean agree, RespCallback cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("reqUserId", reqUserId);
        body.put("agree", agree);
        post("/api/phonevibrate/couple/reply", body, null, simple(cb));
    }

    public void getCouple(RespDataCallback<Couple> cb) {
        post("/api/phonevibrate/couple/get", null, Couple.class, data(cb));
    }

    public void unbindCouple(int id, RespCallback cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        post("/api/phonevibrate/couple/unbind", body, null, simple(cb));
    }

    public void getUnreadMessages(int page, int size, RespDataCallback<List<Msg>> cb) {
        // The TypeToken keeps the element type of List<Msg>, which a class literal would lose, so
        // Gson builds Msg objects.
        post("/api/message/unread", page(page, size), new TypeToken<List<Msg>>() {}.getType(), data(cb));
    }

    public void markMessageRead(List<Integer> ids, RespCallback cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("ids", ids);
        post("/api/message/read", body, null, simple(cb));
    }

    public void queryUnreadNotifications(int page, int size, RespDataCallback<MyPage<MyNotification>> cb) {
        post("/api/notification/unread", page(page, size), new TypeToken<MyPage<MyNotification>>() {}.getType(), data(cb));
    }

    public void markNotificationAsRead(List<Integer> ids, RespCallback cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("ids", ids);
        post("/api/notification/read", body, null, simple(cb));
    }

    // ---------------- vibrate relay: the server pushes each to the partner ----------------

    public void startVibrate(int mode, int level) {
        Map<String, Object> body = new HashMap<>();
        body.put("mode", mode);
        body.put("level", level);
        // simple(null) ignores the answer, yet a 401 still clears the login and posts the relogin
        // event, because that happens in send and deliver.
        post("/api/phonevibrate/startvibrate", body, null, simple(null));
    }

    public void stopVibrate() {
        post("/api/phonevibrate/stopvibrate", null, null, simple(null));
    }

    public void notifyVibrateRunning() {
        post("/api/phonevibrate/notifyrunning", null, null, simple(null));
    }

    public void notifyVibrateStopped() {
        post("/api/phonevibrate/notifystopped", null, null, simple(null));
    }

    // ---------------- goods and orders ----------------

    public void getGoods(RespDataCallback<List<AppGoods>> cb) {
        post("/api/pay/goods", null, new TypeToken<List<AppGoods>>() {}.getType(), data(cb));
    }

    public void placeOrder(int goodsId, String payMethod, boolean useOriginPrice, boolean testOnly, RespDataCallback<AppOrder> cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("goodsId", goodsId);
        body.put("payMethod", payMethod);
        body.put("useOriginPrice", useOriginPrice);
        body.put("testOnly", testOnly);
        post("/api/pay/order/place", body, AppOrder.class, data(cb));
    }

    public void queryOrder(String orderNo, RespDataCallback<AppOrder> cb) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderNo", orderNo);
        post("/api/pay/order/query", body, AppOrder.class, data(cb));
    }

    // ---------------- transport ----------------

    /** Sends params as a form whose single field "data" is the AES-encrypted JSON of params. */
    public void postFormWithEncryptedData(String path, Map<String, Object> params, String failMsg, RespCallback cb) {
        // Encryption and sending both run on the executor; an exception while encrypting is
        // answered as a failure with code -1 and failMsg, and no request is made.
        executor.execute(() -> {
            String form;
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(FORM_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                byte[] encrypted = cipher.doFinal(gson.toJson(params).getBytes(StandardCharsets.UTF_8));
                // The ciphertext is Base64-encoded and then URL-encoded, since Base64 output can
                // hold +, / and =, which a form body would otherwise misread.
                form = "data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(encrypted), "UTF-8");
            } catch (Exception e) {
                // relogin is false here, since no server answer exists.
                deliver(false, -1, failMsg, null, false, simple(cb));
                return;
            }
            // dataType null: the answer's data is never parsed, and failMsg stands in for the
            // message on transport errors.
            send(path, "application/x-www-form-urlencoded", form, null, failMsg, simple(cb));
        });
    }

    private <T> void post(String path, Object body, Type dataType, Answer<T> answer) {
        // A null body still sends an empty JSON object, so the server always gets a JSON body.
        String json = body == null ? "{}" : gson.toJson(body);
        // The map is serialized on the caller's thread before queuing, so changes to it after the
        // call do not reach the request.
        executor.execute(() -> send(path, "application/json; charset=utf-8", json, dataType, NETWORK_FAIL, answer));
    }

    /** Runs on the executor. */
    private <T> void send(String path, String contentType, String body, Type dataType, String failMsg, Answer<T> answer) {
        // Defaults kept when anything below throws: -1 is not 0, so the call counts as failed.
        int code = -1;
        String msg = failMsg;
        T data = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            // 10 s to connect and 15 s to read; a timeout throws and lands in the catch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            String token = AppUtils.getToken();
            // While logged out no token header is sent at all.
            if (token != null) {
                conn.setRequestProperty("token", token);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            JsonObject resp;
            // getInputStream throws for HTTP error statuses of 400 and above, so those end as code
            // -1; a relogin is recognized only from the code field of a readable body.
            try (InputStream in = conn.getInputStream()) {
                resp = JsonParser.parseString(readText(in)).getAsJsonObject();
            }
            // A body without a code field throws here and is treated like a transport failure.
            code = resp.get("code").getAsInt();
            JsonElement msgJson = resp.get("msg");
            // Example: code 1002 with msg "" keeps failMsg; code 0 with no msg gives ""; a
            // non-empty msg always wins.
            if (msgJson != null && !msgJson.isJsonNull() && !msgJson.getAsString().isEmpty()) {
                msg = msgJson.getAsString();
            } else if (code == 0) {
                msg = "";
            }
            JsonElement dataJson = resp.get("data");
            // Data is parsed only on success and when a type was given, so a failed answer always
            // reaches the callback with null data.
            if (code == 0 && dataType != null && dataJson != null && !dataJson.isJsonNull()) {
                data = gson.fromJson(dataJson, dataType);
            }
        } catch (Exception e) {
            // Resets values that may be half set, for example a code already read before the data
            // failed to parse, so a broken success never counts as code 0.
            code = -1;
            msg = failMsg;
        }
        // Only the answer that ends the stored login tells the app, so the login screen opens once.
        boolean relogin = code == CODE_RELOGIN && AppUtils.clearLogin();
        // Called on the worker thread before deliver, so store saves the data before the main
        // thread sees the answer.
        answer.onReceived(code == 0, data);
        // relogin is true only for code 401 when clearLogin also returned true; the && skips
        // clearLogin for every other code.
        deliver(code == 0, code, msg, data, relogin, answer);
    }

    private <T> void deliver(boolean success, int code, String msg, T data, boolean relogin, Answer<T> answer) {
        // The callback and the relogin event go in one main-thread message, the event after the
        // callback.
        mainHandler.post(() -> {
            answer.onAnswer(success, code, msg, data);
            if (relogin) {
                EventBus.getDefault().post(ACTION_ON_RELOGIN_REQUIRED);
            }
        });
    }

    /**
     * The whole body is buffered and decoded as UTF-8 once at the end, so a multi-byte character
     * split across two 4096-byte reads stays whole.
     */
    private static String readText(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Body of the paged queries; page and size are sent as given, without checks.
     */
    private static Map<String, Object> page(int page, int size) {
        Map<String, Object> body = new HashMap<>();
        body.put("page", page);
        body.put("size", size);
        return body;
    }

    /**
     * Drops the data; with a null cb the answer does nothing.
     */
    private static <T> Answer<T> simple(RespCallback cb) {
        return (success, code, msg, data) -> {
            if (cb != null) {
                cb.onResponse(success, code, msg);
            }
        };
    }

    /**
     * Passes the data through to the callback without saving it.
     */
    private static <T> Answer<T> data(RespDataCallback<T> cb) {
        return (success, code, msg, data) -> {
            if (cb != null) {
                cb.onResponse(success, code, msg, data);
            }
        };
    }

    /**
     * Target of the AppUtils method references that store passes in.
     */
    private interface Store<T> {
        void save(T data);
    }

    /** Saves good data as soon as it arrives, before the callback sees it. */
    private static <T> Answer<T> store(RespDataCallback<T> cb, Store<T> store) {
        return new Answer<T>() {
            @Override
            public void onReceived(boolean success, T data) {
                // Only successful, non-null data is saved; a failed call never calls the setter.
                if (success && data != null) {
                    store.save(data);
                }
            }

            @Override
            public void onAnswer(boolean success, int code, String msg, T data) {
                // The callback gets every answer, saved or not.
                if (cb != null) {
                    cb.onResponse(success, code, msg, data);
                }
            }
        };
    }
}
