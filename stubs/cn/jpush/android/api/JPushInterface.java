// Stand-in for cn.jpush.android.api.JPushInterface (the JPush client's entry point), written from
// its callers MyApplication, MainViewModel and TagAliasOperatorHelper. It registers this install,
// polls the app's server stand-in for what was pushed to it and hands each payload to the app's
// JPushMessageReceiver (see pushchannel.PushChannel).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;
import pushchannel.PushChannel;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PLATFORM = "jpush";
    private static volatile Context appContext;

    /**
     * Registers this install (once) and starts polling for its messages.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        PushChannel.id(appContext, PLATFORM, true);
        PushChannel.startPolling(PLATFORM, () -> pollNow(appContext));
    }

    /**
     * This install's registration id, "" before init was ever called.
     */
    public static String getRegistrationID(Context context) {
        return PushChannel.id(context, PLATFORM, false);
    }

    /**
     * Removes this device's alias; the result goes to the receiver's onAliasOperatorResult.
     */
    public static void deleteAlias(Context context, int sequence) {
        Context app = context.getApplicationContext();
        deliver(app, receiver -> receiver.onAliasOperatorResult(app, new JPushMessage(null, sequence, 0)));
    }

    /**
     * Fetches what was pushed to this install now and hands each payload to the receiver as a
     * custom message whose extra is the payload. Tests call it instead of waiting for the poll.
     */
    public static void pollNow(Context context) {
        Context app = context.getApplicationContext();
        for (String payload : PushChannel.fetch(app, PLATFORM, getRegistrationID(app))) {
            CustomMessage message = new CustomMessage(UUID.randomUUID().toString(), null, null, payload);
            deliver(app, receiver -> receiver.onMessage(app, message));
        }
    }

    private interface Callback {
        void call(JPushMessageReceiver receiver);
    }

    /**
     * Calls back, on the main thread, the receivers the manifest declares for JPush messages.
     */
    private static void deliver(Context context, Callback callback) {
        Runnable task = () -> {
            Intent intent = new Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").setPackage(context.getPackageName());
            for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    Class<?> cls = Class.forName(info.activityInfo.name, true, context.getClassLoader());
                    callback.call((JPushMessageReceiver) cls.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    Log.w(TAG, "cannot deliver to " + info.activityInfo.name, e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
