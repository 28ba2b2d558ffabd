/*
 * Describes raw audio layout: sample rate, channels, sample width and frame length.
 */
package com.welvavia.rtc.api;

public class RtcAudioDataFormat {
    public int sampleRate;
    public int channelCount;
    public int bytesPerSample;
    public int samplesPerFrame;
}
