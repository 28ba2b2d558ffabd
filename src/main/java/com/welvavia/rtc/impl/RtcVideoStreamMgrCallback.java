package com.welvavia.rtc.impl;

/**
 * Listener for video stream lifecycle, size and capture-device events; the stream events carry a
 * user id and a stream type.
 */
public interface RtcVideoStreamMgrCallback {
    void onStreamOpened(long userId, int streamType);
    void onStreamClosed(long userId, int streamType);
    void onStreamStalled(long userId, int streamType);
    void onStreamResumed(long userId, int streamType);

    void onStreamError(long userId, int streamType, boolean isPlaying, String errorMessage);
    void onStreamStateChanged(long userId, int state);

    void onStreamResolutionChanged(long userId, int width, int height);
    void onDeviceEvent(int removed, String type, int eventType);

    void onStreamSizeChanged(long userId, int width, int height);
    void onCaptureStateChanged(int streamIndex, int state);
}
