// Stand-in for com.igexin.sdk.PushManager (the GeTui client's entry point), written from its
// callers MyApplication and MainViewModel. It registers this install, polls the app's server
// stand-in for what was pushed to it and hands each payload to the registered GTIntentService
// (see pushchannel.PushChannel).
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

import pushchannel.PushChannel;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PLATFORM = "getui";
    private static final PushManager INSTANCE = new PushManager();
    private volatile Context appContext;
    private volatile GTIntentService intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this install (once) and starts polling for its messages.
     */
    public void initialize(Context context) {
        appContext = context.getApplicationContext();
        PushChannel.id(appContext, PLATFORM, true);
        announceClientId();
        PushChannel.startPolling(PLATFORM, () -> pollNow(appContext));
    }

    /**
     * The app's service for messages; it is told the client id once registered.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        appContext = context.getApplicationContext();
        try {
            intentService = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "cannot create " + serviceClass.getName(), e);
            return;
        }
        announceClientId();
    }

    /**
     * This install's client id, "" before initialize was ever called.
     */
    public String getClientid(Context context) {
        return PushChannel.id(context, PLATFORM, false);
    }

    /**
     * Fetches what was pushed to this install now and hands each payload (UTF-8) to the registered
     * service on the calling thread. Tests call it instead of waiting for the poll.
     */
    public static void pollNow(Context context) {
        GTIntentService service = INSTANCE.intentService;
        Context app = context.getApplicationContext();
        if (service == null) {
            return;
        }
        for (String payload : PushChannel.fetch(app, PLATFORM, INSTANCE.getClientid(app))) {
            service.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void announceClientId() {
        GTIntentService service = intentService;
        String clientId = getClientid(appContext);
        if (service != null && !clientId.isEmpty()) {
            service.onReceiveClientId(appContext, clientId);
        }
    }
}
