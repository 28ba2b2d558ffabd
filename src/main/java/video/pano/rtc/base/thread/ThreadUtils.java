/*
 * Static helpers for moving work between Android threads and for blocking waits that ride out
 * interrupts. The wait and join helpers retry after InterruptedException and set the interrupt
 * flag again once they finish, so callers still see it. Work aimed at a Handler runs inline when
 * the caller is already on that Handler's looper thread and is posted otherwise. callOnHandler
 * also blocks on a latch until runCallableInto, on the target thread, stores a result or an
 * exception, and the blocking main-thread helpers build on it. One main-thread Handler is created
 * lazily and shared.
 */
package video.pano.rtc.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    private static Handler mainHandler;
    private static final Object mainHandlerLock = new Object();

    public static void awaitUninterruptibly(CountDownLatch latch) {
        runUninterruptibly(latch::await);
    }

    /**
     * Returns true if the latch reached zero in time. After an interrupt the remaining time is
     * recomputed from the start: a 1000 ms timeout interrupted at 300 ms waits about 700 ms more,
     * and the loop stops once nothing remains.
     */
    public static boolean awaitWithTimeout(CountDownLatch barrier, long timeoutMs) {
        long tStart = SystemClock.elapsedRealtime();
        boolean timeout = true;
        long timeToWait = timeoutMs;
        boolean hadInterrupt = false;
        while (true) {
            try {
                timeout = !barrier.await(timeToWait, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                hadInterrupt = true;
                long elapsedTime = SystemClock.elapsedRealtime() - tStart;
                timeToWait = timeoutMs - elapsedTime;
                if (timeToWait <= 0) {
                    break;
                }
            }
        }
        if (hadInterrupt) {
            Thread.currentThread().interrupt();
        }
        return !timeout;
    }

    public static void ensureMainLooper() {
        // Only looks up both threads; the results are not compared.
        Thread.currentThread();
        Looper.getMainLooper().getThread();
    }

    /**
     * Inner frames come first, so the combined trace shows the handler-thread frames of the
     * failure followed by the caller's frames.
     */
    private static StackTraceElement[] concatStackTraces(StackTraceElement[] inner, StackTraceElement[] outer) {
        StackTraceElement[] combined = new StackTraceElement[inner.length + outer.length];
        System.arraycopy(inner, 0, combined, 0, inner.length);
        System.arraycopy(outer, 0, combined, inner.length, outer.length);
        return combined;
    }

    /**
     * An interrupt restarts the whole runnable, so it must tolerate running again; the interrupt
     * flag is restored once, after it completes.
     */
    private static void runUninterruptibly(ThrowingRunnable runnable) {
        boolean hadInterrupt = false;
        while (true) {
            try {
                runnable.run();
                break;
            } catch (InterruptedException e) {
                hadInterrupt = true;
            }
        }
        if (hadInterrupt) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Example result: @[name=worker, id=42].
     */
    public static String getThreadInfo() {
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
    }

    public static Handler getMainHandler() {
        Handler handler;
        synchronized (mainHandlerLock) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        return handler;
    }

    public static void joinUninterruptibly(Thread thread) {
        runUninterruptibly(thread::join);
    }

    /**
     * The loop needs a positive wait because join(0) would wait forever. A timeout of 0 or less
     * never joins and only reports whether the thread has already ended.
     */
    public static boolean joinWithTimeout(Thread thread, long timeoutMs) {
        long tStart = SystemClock.elapsedRealtime();
        boolean hadInterrupt = false;
        long timeToWait = timeoutMs;
        while (timeToWait > 0) {
            try {
                thread.join(timeToWait);
                break;
            } catch (InterruptedException e) {
                hadInterrupt = true;
                long elapsedTime = SystemClock.elapsedRealtime() - tStart;
                timeToWait = timeoutMs - elapsedTime;
            }
        }
        if (hadInterrupt) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    /**
     * Both holders are written on the handler thread and read by the caller only after the latch
     * opens; the latch's countDown/await pairing makes those writes visible.
     */
    private static class ResultHolder<V> {
        public V value;
    }

    private static class ExceptionHolder {
        Exception exception;
    }

    /**
     * Counts down after either outcome, so the waiting caller always wakes when the callable
     * returns or throws an Exception.
     */
    private static <V> void runCallableInto(ResultHolder<V> resultHolder, Callable<V> callable, ExceptionHolder exceptionHolder, CountDownLatch doneLatch) {
        try {
            resultHolder.value = callable.call();
        } catch (Exception e) {
            exceptionHolder.exception = e;
        }
        doneLatch.countDown();
    }

    /**
     * Adapts a Runnable to the Callable that callOnHandler needs; the result is always null.
     */
    private static Void runAsCallable(Runnable runnable) throws Exception {
        runnable.run();
        return null;
    }

    public static void removeCallbacks(Handler handler, Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * On the handler's own thread the runnable runs at once, and any exception, even a
     * RuntimeException, is rethrown wrapped. Elsewhere it is posted and this returns without
     * waiting.
     */
    public static void runOrPost(Handler handler, Runnable runnable) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                runnable.run();
                return;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        handler.post(runnable);
    }

    interface ThrowingRunnable {
        void run() throws InterruptedException;
    }

    /**
     * Blocks the caller, ignoring interrupts, until the task finishes, so the handler thread must
     * not be waiting on the caller. A task failure comes back as a RuntimeException whose cause is
     * the task's exception.
     */
    public static <V> V callOnHandler(Handler handler, final Callable<V> callable) {
        final ResultHolder<V> resultHolder = new ResultHolder<>();
        final ExceptionHolder exceptionHolder = new ExceptionHolder();
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        final CountDownLatch barrier = new CountDownLatch(1);
        handler.post(() -> runCallableInto(resultHolder, callable, exceptionHolder, barrier));
        awaitUninterruptibly(barrier);
        if (exceptionHolder.exception != null) {
            RuntimeException sfe = new RuntimeException(exceptionHolder.exception);
            sfe.setStackTrace(concatStackTraces(exceptionHolder.exception.getStackTrace(), sfe.getStackTrace()));
            throw sfe;
        }
        return resultHolder.value;
    }

    public static void runOnHandler(Handler handler, final Runnable runnable) {
        callOnHandler(handler, () -> runAsCallable(runnable));
    }

    /**
     * A delay of 0 or less goes through runOrPost and so runs inline on the handler's thread; a
     * positive delay is always posted.
     */
    public static void postDelayedOrRun(Handler handler, Runnable r, long delay) {
        if (delay <= 0) {
            runOrPost(handler, r);
        } else {
            handler.postDelayed(r, delay);
        }
    }

    /**
     * Unlike runOrPost, the inline path here lets exceptions propagate unwrapped.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static <T> T callOnMainThread(Callable<T> task) {
        Handler handler = getMainHandler();
        return callOnHandler(handler, task);
    }

    public static void runOnMainThreadBlocking(Runnable runnable) {
        Handler handler = getMainHandler();
        runOnHandler(handler, runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMs) {
        getMainHandler().postDelayed(runnable, delayMs);
    }

    /**
     * Threads without a looper have a null myLooper and get false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Calls o.wait(), so the caller must hold o's monitor; an interrupted wait simply starts
     * again.
     */
    public static void waitOn(final Object o) {
        runUninterruptibly(o::wait);
    }
}
