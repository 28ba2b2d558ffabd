// Stand-in for the wandersnail library's repeating timer, written from its caller MainViewModel.
package cn.wandersnail.commons.base.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls {@link #onTick()} after a delay and then once every period until {@link #stop()}: on the
 * main thread through a Handler, or else on a background timer thread.
 */
public abstract class AbstractTimer {
    private final boolean callbackOnMainThread;
    private Handler handler;
    private Runnable tick;
    private Timer timer;

    public AbstractTimer(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public abstract void onTick();

    /**
     * Starts ticking; a timer already running is restarted.
     */
    public synchronized void start(long delay, long period) {
        stop();
        if (callbackOnMainThread) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            tick = new Runnable() {
                @Override
                public void run() {
                    mainHandler.postDelayed(this, period);
                    onTick();
                }
            };
            mainHandler.postDelayed(tick, delay);
            handler = mainHandler;
        } else {
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTick();
                }
            }, delay, period);
        }
    }

    public synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
            tick = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
