/*
 * Holds settings that native code reads back through getters marked @CalledFromNative: a mode, a
 * thread count, a priority, a name, an Android Context, a capture listener, and video encoder and
 * decoder factories. It also holds an enabled flag. Each setter stores its argument directly, with
 * no validation and no copying.
 */
package video.pano.rtc.impl;

import android.content.Context;

import label.CalledFromNative;
import label.Label;

import video.pano.CaptureCallbacks;
import video.pano.VideoDecoderFactory;
import video.pano.VideoEncoderFactory;

public class RtcAndroidConfig {

    private int mode;

    private CaptureCallbacks.CaptureListener listener;

    private int priority;

    private boolean enabled;

    private VideoDecoderFactory decoderFactory;

    private VideoEncoderFactory encoderFactory;

    private Context context;

    private int threads;

    private String name;
    {
        priority = 0;
        threads = 0;
        mode = 1;
        enabled = true;
    }

    @CalledFromNative
    @Label
    public int getMode() {
        return mode;
    }

    @CalledFromNative
    @Label
    public int getThreads() {
        return threads;
    }

    @CalledFromNative
    @Label
    public VideoDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }

    @CalledFromNative
    @Label
    public CaptureCallbacks.CaptureListener getListener() {
        return listener;
    }

    @CalledFromNative
    @Label
    public VideoEncoderFactory getEncoderFactory() {
        return encoderFactory;
    }

    @CalledFromNative
    @Label
    public String getName() {
        return name;
    }

    @CalledFromNative
    @Label
    public int getPriority() {
        return priority;
    }

    @CalledFromNative
    @Label
    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Stores any int as given; no range check is made, and the value replaces the default of 1.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setThreads(int threads) {
        this.threads = threads;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDecoderFactory(VideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    public void setListener(CaptureCallbacks.CaptureListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEncoderFactory(VideoEncoderFactory encoderFactory) {
        this.encoderFactory = encoderFactory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
