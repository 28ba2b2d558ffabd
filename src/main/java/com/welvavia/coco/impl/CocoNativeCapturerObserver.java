/*
 * Links a native video capturer to Java. Each instance wraps a native handle and asks native code
 * for its device name when it is built. It passes capture start, stop and frame events back to
 * native code. A static map, guarded by one lock, lets callers attach at most one extra Java
 * observer per device name, and that observer sees each frame first.
 */
package com.welvavia.coco.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import capture.VideoFrameObserver;

import video.pano.VideoFrame;
import video.pano.VideoFrameSink;

public class CocoNativeCapturerObserver implements VideoFrameSink {

    /**
     * Shared by every instance and keyed by device name. bindSink keeps each observer under at
     * most one name.
     */
    private final static Map<String, VideoFrameObserver> sinksByDevice = new HashMap<>();
    private final static Object lock = new Object();
    private final long nativeHandle;
    private final String deviceName;

    public CocoNativeCapturerObserver(long nativeCapturerObserver) {
        this.nativeHandle = nativeCapturerObserver;
        this.deviceName = nativeGetDeviceName(nativeHandle);
    }

    /**
     * Removes every existing entry for this sink, then drops the name's old entry and stores the
     * sink under it. A null sink only unbinds the name. A null name only removes the sink from
     * every device.
     */
    public static void bindSink(VideoFrameObserver sink, String deviceName) {
        synchronized (lock) {
            final Collection<VideoFrameObserver> list = sinksByDevice.values();
            // values() is a live view, so each remove deletes one matching map entry. The loop
            // repeats until no device still maps to this sink.
            while (list.contains(sink)) {
                list.remove(sink);
            }
            if (deviceName != null) {
                sinksByDevice.remove(deviceName);
                if (sink != null) {
                    sinksByDevice.put(deviceName, sink);
                }
            }
        }
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        VideoFrameObserver sink;
        // Only the lookup holds the lock, and the observer runs outside it. A slow observer
        // therefore does not block bindSink or other capturers.
        synchronized (lock) {
            sink = sinksByDevice.get(this.deviceName);
        }
        if (sink != null) {
            sink.onFrame(videoFrame);
        }
        // Native code gets the frame whether or not a Java observer is bound.
        nativeOnFrameCaptured(this.nativeHandle, videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight(), videoFrame.getRotation(), videoFrame.getTimestampNs(), videoFrame.getBuffer());
    }

    @Override
    public void onCapturerStopped() {
        nativeCapturerStopped(this.nativeHandle);
    }

    @Override
    public void onCapturerStarted(boolean success) {
        nativeCapturerStarted(this.nativeHandle, success);
    }

    private static native void nativeCapturerStopped(long nativeSource);

    private static native void nativeOnFrameCaptured(long nativeSource,
                                                     int width, int height, int rotation, long timeStamp, VideoFrame.Buffer frame);

    private static native void nativeCapturerStarted(long nativeSource, boolean success);

    private static native String nativeGetDeviceName(long nativeSource);
}
