/*
 * Holds one process-wide Context, with init storing the application context taken from the given
 * one, plus two volatile int fields.
 */
package app.context;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static volatile int state = 0;
    public static volatile int count = 0;

    public static void init(Context appContext) {
        AppContextHolder.appContext = appContext.getApplicationContext();
    }
}
