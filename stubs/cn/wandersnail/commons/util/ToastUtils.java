// Stand-in for the wandersnail library's toast helper, written from its callers (the screens and
// view models call showShort with a message).
package cn.wandersnail.commons.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.context.AppContextHolder;

public class ToastUtils {

    /**
     * Shows a short toast with the application context, on the main thread whatever the caller's.
     */
    public static void showShort(String text) {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            Logger.d("ToastUtils", "no application context, toast dropped: " + text);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }
}
