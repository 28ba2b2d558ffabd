// Stand-in for cn.wandersnail.commons.util.m (the library's logger), written from its callers (the
// push handlers and view models). Which level each letter meant is guessed from the messages.
package cn.wandersnail.commons.util;

import android.util.Log;

public class m {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void j(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void p(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void g(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
