// Stands in for the app's server (not part of this repository): a small in-memory HTTP server on loopback
// that does the work of every call of galbedex.lib.net.Api, serves the app's web pages, keeps the push
// queues the push SDK stand-ins poll (GET /push/poll?platform=jpush|getui&id=<regId>),
// and acts as the payment channel, which answers unpaid: only markOrderPaid (a test's own call) pays an order.
// Seed data: the app info and config only; no users (tests add them with addUser).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import galbedex.lib.net.Api;

public class VibrateServer {
    public static final String APP_ID = "io.talvenix.vibrate";
    private static final long DAY = 24L * 3600 * 1000;
    // A 1x1 PNG, the avatar every user gets.
    private static final byte[] FIGURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** An answer with a non-zero code. */
    public static class Fail extends RuntimeException {
        public final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class User {
        String id, username, phone, password, nickname, openKey, jgRegId, gtCid, location;
        long vipExpires;
    }

    private static class CoupleRec {
        int id;
        String uid1, uid2;
    }

    private static class MsgRec {
        int id, type;
        String toUserId, fromUserId, extras;
        boolean read;
    }

    private static class NotificationRec {
        int id;
        String userId, title, content, extras;
        boolean read;
    }

    private static class OrderRec {
        String orderNo, userId, payMethod;
        int days;
        double amount;
        boolean paid;
    }

    private final Gson gson = new Gson();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<CoupleRec> couples = new ArrayList<>();
    private final List<MsgRec> messages = new ArrayList<>();
    private final List<NotificationRec> notifications = new ArrayList<>();
    private final Map<String, OrderRec> orders = new LinkedHashMap<>();
    private final Map<String, List<String>> pushQueues = new HashMap<>();
    private final JsonObject appConfig = new JsonObject();
    private final JsonArray goods = new JsonArray();
    private final Map<Integer, Integer> goodsDays = new HashMap<>();
    private int nextId = 1;
    private String contactEmail = "support@example.com";
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public VibrateServer() {
        setAppConfig(true, true, true);
        addGoods(1, "月度会员", 12, 18, 31);
        addGoods(2, "季度会员", 30, 54, 92);
        addGoods(3, "年度会员", 98, 216, 366);
    }

    /** Starts it alone, at the port of api_base_url in src/main/res/values/config.xml (or args[0]). */
    public static void main(String[] args) throws IOException {
        int port = 18080;
        Path config = Paths.get("src/main/res/values/config.xml");
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (Files.exists(config)) {
            // Only a URL with an explicit port matches; without one the port stays 18080.
            Matcher m = Pattern.compile("api_base_url\">https?://[^:]+:(\\d+)").matcher(new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
            if (m.find()) {
                port = Integer.parseInt(m.group(1));
            }
        }
        new VibrateServer().start(port);
        System.out.println("VibrateServer listening on http://127.0.0.1:" + port);
    }

    public void start(int port) throws IOException {
        baseUrl = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------- test hooks: act as another user or as the payment provider ----------------

    /** Adds a user whose username is the phone; returns its id. */
    public synchronized String addUser(String phone, String password) {
        User u = newUser();
        u.username = phone;
        u.phone = phone;
        u.password = password;
        return u.id;
    }

    /** The id of the user with this phone, or null. */
    public synchronized String userId(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.id;
    }

    /** Logs in by password and returns the token, for calling the HTTP API as that user. */
    public synchronized String login(String phone, String password) {
        return passwordLogin(phone, password).get("token").getAsString();
    }

    /** The push ids a user's device reported (jgRegId, gtCid). */
    public synchronized void setPushIds(String userId, String jgRegId, String gtCid) {
        User u = user(userId);
        u.jgRegId = jgRegId;
        u.gtCid = gtCid;
    }

    public synchronized String[] pushIds(String userId) {
        User u = user(userId);
        return new String[]{u.jgRegId, u.gtCid};
    }

    /** Drains one push queue, as the push SDK does through /push/poll. */
    public synchronized List<String> pollPush(String platform, String id) {
        // Queues are keyed "platform:id", the same keys pushToPartner fills; removing the key
        // drains the queue, and an unknown key gives an empty list.
        List<String> queue = pushQueues.remove(platform + ":" + id);
        return queue == null ? new ArrayList<>() : queue;
    }

    public synchronized void bindCouple(String userId, String phone) {
        requestBind(user(userId), phone);
    }

    public synchronized void replyBindCoupleRequest(String userId, String reqUserId, boolean agree) {
        replyBind(user(userId), reqUserId, agree);
    }

    /** The couple id of a user, or null. */
    public synchronized Integer coupleId(String userId) {
        CoupleRec c = coupleOf(userId);
        return c == null ? null : c.id;
    }

    public synchronized void unbindCouple(String userId) {
        CoupleRec c = coupleOf(userId);
        if (c != null) {
            couples.remove(c);
        }
    }

    /** msgType startVibrate (with mode and level), stopVibrate, notifyRunning or notifyStopped, pushed to the partner. */
    public synchronized void relay(String userId, String msgType, Integer mode, Integer level) {
        pushToPartner(user(userId), msgType, mode, level);
    }

    /** The extras of a user's unread messages (type 1: a bind request). */
    public synchronized List<String> unreadMessages(String userId) {
        List<String> list = new ArrayList<>();
        for (MsgRec m : messages) {
            if (m.toUserId.equals(userId) && !m.read) {
                list.add(m.extras);
            }
        }
        return list;
    }

    public synchronized int addNotification(String userId, String title, String content, String extras) {
        NotificationRec n = new NotificationRec();
        n.id = nextId++;
        n.userId = userId;
        n.title = title;
        n.content = content;
        n.extras = extras;
        notifications.add(n);
        return n.id;
    }

    public synchronized boolean isNotificationRead(int id) {
        for (NotificationRec n : notifications) {
            if (n.id == id) {
                return n.read;
            }
        }
        return false;
    }

    /** The newest order's number, or null. */
    public synchronized String lastOrderNo() {
        String last = null;
        // orders keeps insertion order, so the last key walked is the order placed most recently.
        for (String no : orders.keySet()) {
            last = no;
        }
        return last;
    }

    /** The payment provider's notice that an order is paid: its user becomes VIP for the goods' days. */
    public synchronized void markOrderPaid(String orderNo) {
        OrderRec o = orders.get(orderNo);
        if (o == null || o.paid) {
            return;
        }
        o.paid = true;
        User u = users.get(o.userId);
        if (u != null) {
            // Time is added from whichever is later, now or the current expiry. For example, a VIP
            // ending in 10 days who pays for 31-day goods ends in 41 days, while an expired one
            // ends 31 days from now. The paid flag above keeps a repeated notice from adding days
            // twice.
            u.vipExpires = Math.max(u.vipExpires, System.currentTimeMillis()) + o.days * DAY;
        }
    }

    /** The contact email the app info gives (null: none). */
    public synchronized void setContactEmail(String email) {
        contactEmail = email;
    }

    public synchronized void setAppConfig(boolean showTrial, boolean charge, boolean showAd) {
        appConfig.addProperty("showTrial", showTrial);
        appConfig.addProperty("charge", charge);
        appConfig.addProperty("showAd", showAd);
    }

    // ---------------- HTTP ----------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pay/h5")) {
                String html = "<html><head><meta charset=\"utf-8\"></head><body><p>订单 " + query.get("orderNo")
                        + " 等待支付</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/user/figure")) {
                boolean known;
                synchronized (this) {
                    known = users.containsKey(query.get("userId"));
                }
                send(ex, known ? 200 : 404, "image/png", known ? FIGURE : new byte[0]);
            } else if (path.equals("/push/poll")) {
                List<String> list = pollPush(query.get("platform"), query.get("id"));
                send(ex, 200, "application/json", gson.toJson(list).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject answer = new JsonObject();
                try {
                    // The body is read and decrypted outside the lock; only api() holds it.
                    JsonElement data = api(path, ex.getRequestHeaders().getFirst("token"), body(ex), ipCity(ex.getRemoteAddress().getAddress()));
                    answer.addProperty("code", 0);
                    answer.addProperty("msg", "");
                    answer.add("data", data);
                } catch (Fail f) {
                    answer.addProperty("code", f.code);
                    answer.addProperty("msg", f.getMessage());
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A Fail thrown outside api(), such as page()'s 404 for an unknown name, lands here
            // too and gives status 500. So does a missing JSON field read with get(..).getAsInt().
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        String text = readText(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // A form body carries the JSON encrypted in its "data" field. If the field is missing,
            // decoding null throws, and decryptForm turns that into Fail 400.
            return decryptForm(parseForm(text).get("data"));
        }
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /** Decrypts the form that Api.postFormWithEncryptedData sends. */
    private JsonObject decryptForm(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Api.FORM_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail(400, "数据解密失败");
        }
    }

    private synchronized JsonElement api(String path, String token, JsonObject in, String callerCity) {
        switch (path) {
            case "/api/app/info":
                return appInfo();
            case "/api/app/config":
                return appConfig.deepCopy();
            case "/api/app/ip":
                return gson.toJsonTree(callerCity);
            case "/api/user/login/password":
                return passwordLogin(str(in, "phone"), str(in, "password"));
            case "/api/user/login/openplatform":
                return openPlatformLogin(str(in, "platform"), str(in, "openId"), str(in, "nickname"));
            case "/api/user/resetpassword":
                resetPassword(str(in, "phone"), str(in, "code"), str(in, "password"));
                return null;
            default:
                break;
        }
        // An unknown or stale token maps to a null user id, and users.get(null) gives null, so the
        // caller gets CODE_RELOGIN. deleteUser drops a user's tokens, so they fail the same way.
        User me = token == null ? null : users.get(tokens.get(token));
        if (me == null) {
            throw new Fail(Api.CODE_RELOGIN, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/api/user/info":
                return userInfo(me);
            case "/api/user/bindphone/coderequired":
                // True only for a phone other than the bound one, matching bindPhone, which skips
                // the SMS check when the phone is unchanged.
                return gson.toJsonTree(!str(in, "phone").equals(me.phone));
            case "/api/user/bindphone":
                return bindPhone(me, str(in, "phone"), str(in, "code"));
            case "/api/user/delete":
                deleteUser(me);
                return null;
            case "/api/phonevibrate/updateuserstatus":
                me.jgRegId = str(in, "jgRegId");
                me.gtCid = str(in, "gtCid");
                me.location = callerCity;
                return null;
            case "/api/phonevibrate/couple/bind":
                requestBind(me, str(in, "phone"));
                return null;
            case "/api/phonevibrate/couple/reply":
                replyBind(me, str(in, "reqUserId"), in.get("agree").getAsBoolean());
                return null;
            case "/api/phonevibrate/couple/get":
                return coupleJson(coupleOf(me.id));
            case "/api/phonevibrate/couple/unbind": {
                CoupleRec c = coupleOf(me.id);
                if (c == null || c.id != in.get("id").getAsInt()) {
                    throw new Fail(400, "未绑定");
                }
                couples.remove(c);
                return null;
            }
            case "/api/phonevibrate/startvibrate":
                pushToPartner(me, "startVibrate", in.get("mode").getAsInt(), in.get("level").getAsInt());
                return null;
            case "/api/phonevibrate/stopvibrate":
                pushToPartner(me, "stopVibrate", null, null);
                return null;
            case "/api/phonevibrate/notifyrunning":
                pushToPartner(me, "notifyRunning", null, null);
                return null;
            case "/api/phonevibrate/notifystopped":
                pushToPartner(me, "notifyStopped", null, null);
                return null;
            case "/api/message/unread":
                return unreadMessages(me, in.get("page").getAsInt(), in.get("size").getAsInt());
            case "/api/message/read":
                for (MsgRec m : messages) {
                    if (m.toUserId.equals(me.id) && hasId(in, m.id)) {
                        m.read = true;
                    }
                }
                return null;
            case "/api/notification/unread":
                return unreadNotifications(me, in.get("page").getAsInt(), in.get("size").getAsInt());
            case "/api/notification/read":
                for (NotificationRec n : notifications) {
                    if (n.userId.equals(me.id) && hasId(in, n.id)) {
                        n.read = true;
                    }
                }
                return null;
            case "/api/pay/goods":
                return goods;
            case "/api/pay/order/place":
                return placeOrder(me, in.get("goodsId").getAsInt(), str(in, "payMethod"),
                        in.get("useOriginPrice").getAsBoolean(), in.get("testOnly").getAsBoolean());
            case "/api/pay/order/query": {
                OrderRec o = orders.get(str(in, "orderNo"));
                if (o == null || !o.userId.equals(me.id)) {
                    throw new Fail(404, "订单不存在");
                }
                return orderJson(o);
            }
            default:
                throw new Fail(404, "接口不存在：" + path);
        }
    }

    // ---------------- the work ----------------

    private JsonObject appInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("agreementUrl", baseUrl + "/page/agreement");
        info.addProperty("policyUrl", baseUrl + "/page/policy");
        info.addProperty("sdkListUrl", baseUrl + "/page/sdklist");
        info.addProperty("personalInfoCollectionListUrl", baseUrl + "/page/personalinfo");
        JsonArray apps = new JsonArray();
        for (String platform : new String[]{"WeiXin", "QQ", "DouYin"}) {
            JsonObject app = new JsonObject();
            app.addProperty("platform", platform);
            app.addProperty("appKey", platform.toLowerCase() + "-app-key");
            apps.add(app);
        }
        info.add("openPlatformApps", apps);
        JsonObject contact = new JsonObject();
        contact.addProperty("email", contactEmail);
        info.add("contact", contact);
        info.addProperty("icpApp", "示例ICP备00000000号-1A");
        JsonArray pay = new JsonArray();
        pay.add("wxpay");
        info.add("payMethods", pay);
        return info;
    }

    /** Where a caller is: this stand-in knows no public addresses, only this machine and the local network. */
    private static String ipCity(InetAddress address) {
        if (address.isLoopbackAddress()) {
            return "本机地址";
        }
        return address.isSiteLocalAddress() || address.isLinkLocalAddress() ? "局域网" : "未知";
    }

    private String page(String name) {
        String title;
        switch (name) {
            case "agreement":
                title = "用户协议";
                break;
            case "policy":
                title = "隐私政策";
                break;
            case "sdklist":
                title = "第三方共享清单";
                break;
            case "personalinfo":
                title = "个人信息收集清单";
                break;
            default:
                throw new Fail(404, name);
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
    }

    private JsonObject passwordLogin(String phone, String password) {
        User u = byPhone(phone);
        if (u == null) {
            throw new Fail(1001, "账号不存在");
        }
        if (u.password == null || !u.password.equals(password)) {
            throw new Fail(400, "密码错误");
        }
        return loginResp(u);
    }

    /** Logs in the account of (platform, openId), creating it without a phone on first sign-in. */
    private JsonObject openPlatformLogin(String platform, String openId, String nickname) {
        if (openId.isEmpty()) {
            throw new Fail(400, "登录信息不完整");
        }
        String key = platform + ":" + openId;
        for (User u : users.values()) {
            if (key.equals(u.openKey)) {
                return loginResp(u);
            }
        }
        User u = newUser();
        u.openKey = key;
        u.nickname = nickname;
        return loginResp(u);
    }

    private JsonObject bindPhone(User me, String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式错误");
        }
        if (!phone.equals(me.phone)) {
            User other = byPhone(phone);
            if (other != null) {
                throw new Fail(400, "该手机号已绑定其他账号");
            }
            checkSmsCode(phone, code);
        }
        me.phone = phone;
        me.username = phone;
        return userInfo(me);
    }

    private void resetPassword(String phone, String code, String password) {
        User u = byPhone(phone);
        if (u == null) {
            throw new Fail(1001, "手机号未注册");
        }
        if (password.isEmpty()) {
            throw new Fail(400, "密码不能为空");
        }
        checkSmsCode(phone, code);
        u.password = password;
    }

    /** The SMS service's check of a code it sent: 1002 wrong, 1003 expired. */
    private void checkSmsCode(String phone, String code) {
        switch (cn.smssdk.SMSSDK.checkCode(phone, code)) {
            case 0:
                return;
            case 2:
                throw new Fail(1003, "验证码已过期");
            default:
                throw new Fail(1002, "验证码错误");
        }
    }

    private void deleteUser(User me) {
        users.remove(me.id);
        tokens.values().removeIf(me.id::equals);
        couples.removeIf(c -> c.uid1.equals(me.id) || c.uid2.equals(me.id));
        messages.removeIf(m -> m.toUserId.equals(me.id) || m.fromUserId.equals(me.id));
        notifications.removeIf(n -> n.userId.equals(me.id));
        orders.values().removeIf(o -> o.userId.equals(me.id));
    }

    private void requestBind(User me, String phone) {
        User other = byPhone(phone);
        if (other == null) {
            throw new Fail(307, "对方未注册");
        }
        if (other == me) {
            throw new Fail(400, "不能绑定自己");
        }
        if (coupleOf(me.id) != null) {
            throw new Fail(400, "你已绑定另一半");
        }
        if (coupleOf(other.id) != null) {
            throw new Fail(400, "对方已绑定另一半");
        }
        JsonObject extras = new JsonObject();
        extras.addProperty("requesterId", me.id);
        extras.addProperty("requesterUsername", me.username);
        MsgRec m = new MsgRec();
        m.id = nextId++;
        m.type = 1;
        m.toUserId = other.id;
        m.fromUserId = me.id;
        m.extras = extras.toString();
        messages.add(m);
    }

    private void replyBind(User me, String reqUserId, boolean agree) {
        User requester = users.get(reqUserId);
        boolean asked = false;
        for (MsgRec m : messages) {
            // Any type-1 message from the requester counts, read or unread. A reply neither marks
            // nor removes it.
            asked |= m.type == 1 && m.toUserId.equals(me.id) && m.fromUserId.equals(reqUserId);
        }
        if (requester == null || !asked) {
            throw new Fail(400, "绑定请求不存在");
        }
        if (!agree) {
            return;
        }
        if (coupleOf(me.id) != null || coupleOf(reqUserId) != null) {
            throw new Fail(400, "已绑定另一半");
        }
        CoupleRec c = new CoupleRec();
        c.id = nextId++;
        c.uid1 = reqUserId;
        c.uid2 = me.id;
        couples.add(c);
    }

    /** Pushes a relay event to the partner through both push channels, with one msgNo. */
    private void pushToPartner(User me, String msgType, Integer mode, Integer level) {
        CoupleRec c = coupleOf(me.id);
        if (c == null) {
            throw new Fail(400, "未绑定");
        }
        User partner = users.get(c.uid1.equals(me.id) ? c.uid2 : c.uid1);
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("from", me.id);
        event.addProperty("to", partner.id);
        event.addProperty("appId", APP_ID);
        event.addProperty("time", now);
        event.addProperty("pushTime", now);
        event.addProperty("msgNo", UUID.randomUUID().toString());
        event.addProperty("msgType", msgType);
        if (mode != null) {
            event.addProperty("mode", String.valueOf(mode));
            event.addProperty("level", String.valueOf(level));
        }
        // The event is queued once for each channel whose id the partner reported as non-empty.
        // With neither id it is dropped, and the sender still gets success.
        if (partner.jgRegId != null && !partner.jgRegId.isEmpty()) {
            pushQueues.computeIfAbsent("jpush:" + partner.jgRegId, k -> new ArrayList<>()).add(event.toString());
        }
        if (partner.gtCid != null && !partner.gtCid.isEmpty()) {
            pushQueues.computeIfAbsent("getui:" + partner.gtCid, k -> new ArrayList<>()).add(event.toString());
        }
    }

    private JsonArray unreadMessages(User me, int page, int size) {
        JsonArray all = new JsonArray();
        for (MsgRec m : messages) {
            if (m.toUserId.equals(me.id) && !m.read) {
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("type", m.type);
                o.addProperty("extras", m.extras);
                all.add(o);
            }
        }
        return slice(all, page, size);
    }

    private JsonObject unreadNotifications(User me, int page, int size) {
        JsonArray all = new JsonArray();
        for (NotificationRec n : notifications) {
            if (n.userId.equals(me.id) && !n.read) {
                JsonObject o = new JsonObject();
                o.addProperty("id", n.id);
                o.addProperty("title", n.title);
                o.addProperty("content", n.content);
                o.addProperty("extras", n.extras);
                all.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", slice(all, page, size));
        result.addProperty("total", all.size());
        return result;
    }

    private JsonObject placeOrder(User me, int goodsId, String payMethod, boolean useOriginPrice, boolean testOnly) {
        JsonObject g = null;
        for (JsonElement e : goods) {
            if (e.getAsJsonObject().get("id").getAsInt() == goodsId) {
                g = e.getAsJsonObject();
            }
        }
        if (g == null) {
            throw new Fail(404, "商品不存在");
        }
        OrderRec o = new OrderRec();
        // The shared counter is appended, so two orders in the same millisecond still get
        // different numbers.
        o.orderNo = "O" + System.currentTimeMillis() + (nextId++);
        o.userId = me.id;
        o.payMethod = payMethod;
        o.days = goodsDays.get(goodsId);
        // A test order costs one fen; it is still paid only through markOrderPaid.
        o.amount = testOnly ? 0.01 : g.get(useOriginPrice ? "originPrice" : "price").getAsDouble();
        orders.put(o.orderNo, o);
        return orderJson(o);
    }

    private JsonObject orderJson(OrderRec o) {
        JsonObject json = new JsonObject();
        json.addProperty("orderNo", o.orderNo);
        json.addProperty("amount", o.amount);
        // The H5 channel's page; other pay methods go through their app SDK, which answers nothing here.
        json.addProperty("payUrl", "h5".equals(o.payMethod) ? baseUrl + "/pay/h5?orderNo=" + o.orderNo : null);
        json.addProperty("paid", o.paid);
        return json;
    }

    private JsonObject coupleJson(CoupleRec c) {
        if (c == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("uid1", c.uid1);
        json.addProperty("uid2", c.uid2);
        String[] prefixes = {"u1", "u2"};
        String[] ids = {c.uid1, c.uid2};
        for (int i = 0; i < 2; i++) {
            User u = users.get(ids[i]);
            json.addProperty(prefixes[i] + "Location", u.location);
            json.addProperty(prefixes[i] + "Username", u.username);
            json.addProperty(prefixes[i] + "Nickname", u.nickname);
            json.addProperty(prefixes[i] + "VipExpires", u.vipExpires);
        }
        return json;
    }

    private JsonObject loginResp(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        JsonObject resp = new JsonObject();
        resp.addProperty("token", token);
        resp.add("userInfo", userInfo(u));
        return resp;
    }

    private JsonObject userInfo(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("id", u.id);
        info.addProperty("username", u.username);
        info.addProperty("nickname", u.nickname);
        info.addProperty("vipExpires", u.vipExpires);
        return info;
    }

    // ---------------- helpers ----------------

    private User newUser() {
        User u = new User();
        // One counter, nextId, numbers users, messages, notifications, couples and orders, so no
        // two of them share an id in one server.
        u.id = String.valueOf(nextId++);
        users.put(u.id, u);
        return u;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(404, "用户不存在：" + id);
        }
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private CoupleRec coupleOf(String userId) {
        for (CoupleRec c : couples) {
            if (c.uid1.equals(userId) || c.uid2.equals(userId)) {
                return c;
            }
        }
        return null;
    }

    private void addGoods(int id, String name, double price, double originPrice, int days) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.addProperty("price", price);
        g.addProperty("originPrice", originPrice);
        goods.add(g);
        goodsDays.put(id, days);
    }

    private static boolean hasId(JsonObject in, int id) {
        JsonElement ids = in.get("ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                if (!e.isJsonNull() && e.getAsInt() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        // Pages start at 1. With page 2 and size 10, indices 10 to 19 are taken, cut short at the
        // list's end. Page 0 or a page past the end gives an empty array.
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private static String str(JsonObject in, String key) {
        JsonElement e = in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty name are skipped.
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body, so an empty array sends headers only.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
