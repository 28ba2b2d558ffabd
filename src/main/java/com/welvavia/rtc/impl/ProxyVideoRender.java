package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.RtcView;

import label.CalledFromNative;
import label.Label;

import java.nio.ByteBuffer;

import video.pano.VideoFrame;
import video.pano.VideoSink;
import video.pano.YuvHelper;
import video.pano.rtc.video.FrameCaptureCallback;

public class ProxyVideoRender implements IVideoRender {
    private static final String TAG = "ProxyVideoSink";
    /**
     * Static, so it is shared by every instance. It guards only reads and writes of videoSink.
     */
    private static final Object SINK_LOCK = new Object();
    private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror = false;
    private boolean deviceMirror = false;
    private VideoSink videoSink;
    private volatile FrameCaptureCallback frameHandler;
    /**
     * A package-visible one-shot capture request. onFrame clears it after handing one frame to the
     * handler.
     */
    volatile boolean needsNativeFrame;

    public boolean isDeviceMirror() {
        return deviceMirror;
    }

    @Label
    @CalledFromNative
    public boolean isDeviceMirrorFlag() {
        return deviceMirror;
    }

    @Label
    @CalledFromNative
    public boolean isMirror() {
        return mirror;
    }

    @Label
    @CalledFromNative
    public int getScalingValue() {
        return scalingType.getValue();
    }

    /**
     * The Java field always updates, but native code is told only when nativeHandle is nonzero.
     */
    public void setMirrorEnabled(boolean enabled, long nativeHandle, long userId, int streamId) {
        mirror = enabled;
        if (nativeHandle != 0) {
            this.setMirror(nativeHandle, userId, streamId, enabled);
        }
    }

    /**
     * Follows the same rule as setMirrorEnabled: the field always updates, and native code is told
     * only for a nonzero handle.
     */
    public void applyScalingType(ScalingType scalingType, long nativeHandle, long userId, int streamId) {
        this.scalingType = scalingType;
        if (nativeHandle != 0) {
            this.setScalingType(nativeHandle, userId, streamId, scalingType.getValue());
        }
    }

    native private void setMirror(long handle, long userId, int streamId, boolean mirror);

    native private void setScalingType(long handle, long userId, int streamId, int scalingType);

    VideoSink getSink() {
        return videoSink;
    }

    @Override
    public boolean getMirror() {
        return this.mirror;
    }

    @Override
    public ScalingType getScalingType() {
        return this.scalingType;
    }

    void setFrameHandler(FrameCaptureCallback handler) {
        this.frameHandler = handler;
    }

    /**
     * The sink is stored under the lock and then given the current device-mirror flag, so a new
     * sink starts in sync. Passing null makes onFrame drop frames.
     */
    synchronized void setSink(VideoSink videoSink) {
        synchronized (SINK_LOCK) {
            this.videoSink = videoSink;
        }
        if (videoSink != null) {
            videoSink.setDeviceMirror(deviceMirror);
        }
    }

    @Override
    public synchronized void onFrame(VideoFrame videoFrame) {
        VideoSink sink;
        // The reference is copied under the lock and only the local copy is used, so a concurrent
        // setSink cannot swap the sink mid-frame.
        synchronized (SINK_LOCK) {
            sink = videoSink;
        }
        // Without a sink the frame is dropped, and any pending capture request stays pending.
        if (sink == null) return;
        if (needsNativeFrame && this.frameHandler != null) {
            // Convert frame to I420
            VideoFrame.Buffer frameBuffer = videoFrame.getBuffer();
            VideoFrame.FrameBuffer i420 = frameBuffer.toI420();
            int width = frameBuffer.getWidth();
            int height = frameBuffer.getHeight();
            // An I420 frame needs width*height bytes for Y plus a quarter of that for each of U
            // and V. For example, 640x480 gives 307200 + 2*76800 = 460800 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
            YuvHelper.I420Copy(i420.getDataY(), i420.getStrideY(), i420.getDataU(),
                    i420.getStrideU(), i420.getDataV(), i420.getStrideV(), buffer, width, height);
            // The converted buffer is released once it has been copied, because the handler
            // receives the separate direct copy.
            i420.release();
            this.frameHandler.onFrameCaptured(buffer, width, height, videoFrame.getRotation());
            needsNativeFrame = false;
        }
        // The original frame still goes to the sink whether or not a capture happened.
        sink.onFrame(videoFrame);
    }

    @Override
    public void setSize(int width, int height) {
        VideoSink sink;
        synchronized (SINK_LOCK) {
            sink = videoSink;
        }
        if (sink instanceof RtcView) {
            ((RtcView) sink).setSize(width, height);
        }
    }

    @Override
    public void setDeviceMirror(boolean deviceMirror) {
        // The flag is stored first, so a sink attached later through setSink also receives it.
        this.deviceMirror = deviceMirror;
        VideoSink sink;
        synchronized (SINK_LOCK) {
            sink = videoSink;
        }
        if (sink != null) {
            sink.setDeviceMirror(this.deviceMirror);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        // Unlike setMirrorEnabled, this updates only the Java field and makes no native call.
        this.mirror = mirror;
    }

    @Override
    public void setScalingType(ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void setZoom(float scalingFactor, int focusX, int focusY) {
        VideoSink sink;
        synchronized (SINK_LOCK) {
            sink = videoSink;
        }
        if (sink instanceof RtcView) {
            ((RtcView) sink).setZoom(scalingFactor, focusX, focusY);
        }
    }

    @Override
    public void setScalingRatio(ScalingRatio scaleRatio) {
    }
}
