/*
 * Callback contract for stream and capture-device events, keyed by user id plus a stream type or
 * stream id. Implementations receive notices for streams opened, closed, stalled and resumed,
 * errors with a playing flag and a message, and changes of resolution, size and state.
 */
package com.welvavia.rtc.impl;

public interface RtcVideoStreamMgrCallback {
    void onStreamOpened(long userId, int streamType);
    void onStreamClosed(long userId, int streamType);
    void onStreamStalled(long userId, int streamType);
    void onStreamResumed(long userId, int streamType);

    void onStreamError(long userId, int streamType, boolean isPlaying, String errorMessage);
    void onStreamStateChanged(long userId, int streamId);

    void onStreamResolutionChanged(long userId, int streamId, int result);
    void onDeviceEvent(int streamId, String deviceName, int state);

    void onStreamSizeChanged(long userId, int streamId, int profile);
    void onCaptureStateChanged(int streamId, int result);
}
