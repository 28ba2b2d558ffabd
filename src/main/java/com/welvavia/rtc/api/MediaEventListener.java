/*
 * Media-quality callbacks registered through setMediaListener. Each of the eight methods receives
 * one stats object from rtc.stats, and none has a default body, so an implementer must supply all
 * of them.
 */
package com.welvavia.rtc.api;

import rtc.stats.AudioRecvStats;
import rtc.stats.AudioSendStats;
import rtc.stats.ByteCounters;
import rtc.stats.StreamCounters;
import rtc.stats.VideoRecvStats;
import rtc.stats.VideoSendStats;

/**
 * Listener of media quality
 */
public interface MediaEventListener {
    public void onCaptureFrame(VideoRecvStats stats);

    public void onRenderFrame(StreamCounters stats);

    public void onPlayerState(AudioSendStats stats);

    public void onVideoEvent(AudioRecvStats stats);

    public void onAudioEvent(VideoSendStats stats);

    public void onVideoStatus(VideoRecvStats stats);

    public void onStreamStats(VideoSendStats stats);

    public void onStatistics(ByteCounters stats);
}
