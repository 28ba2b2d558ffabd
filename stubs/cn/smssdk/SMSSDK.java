// Stand-in for cn.smssdk.SMSSDK (the Mob SMS verification client, with the service's server-side
// check of a code), written from its callers ResetPasswordViewModel, BindPhoneViewModel and the
// server stand-in. No text message is sent: a code request reports success, but the phone gets a
// code only when a test has set deliveredCode first, and only that code passes the check, once.
// Handlers are called on the caller's thread.
package cn.smssdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    /** Test hook: the code each following request delivers to its phone; null delivers none. */
    public static volatile String deliveredCode;
    private static final List<EventHandler> handlers = new ArrayList<>();
    /** Phone to the code last delivered to it; a code that passed the check is removed. */
    private static final Map<String, String> sentCodes = new HashMap<>();
    /** Phone to the code that passed the check, so a second use is told apart. */
    private static final Map<String, String> usedCodes = new HashMap<>();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        List<EventHandler> current;
        synchronized (SMSSDK.class) {
            current = new ArrayList<>(handlers);
            if (!TextUtils.isEmpty(phone) && deliveredCode != null) {
                sentCodes.put(phone, deliveredCode);
                usedCodes.remove(phone);
            }
        }
        for (EventHandler handler : current) {
            if (TextUtils.isEmpty(phone)) {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("empty phone number"));
            } else {
                // false: not verified silently, the user has to enter the code.
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
            }
        }
    }

    /**
     * With a template code; the stand-in sends no text, so it is the same request.
     */
    public static void getVerificationCode(String templateCode, String country, String phone) {
        getVerificationCode(country, phone);
    }

    /**
     * The service's check of a code the phone got: 0 right (the code is then used up), 1 wrong or
     * none sent, 2 already used.
     */
    public static synchronized int checkCode(String phone, String code) {
        if (code == null) {
            return 1;
        }
        if (code.equals(sentCodes.get(phone))) {
            usedCodes.put(phone, sentCodes.remove(phone));
            return 0;
        }
        return code.equals(usedCodes.get(phone)) ? 2 : 1;
    }
}
