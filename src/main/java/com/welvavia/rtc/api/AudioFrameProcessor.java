package com.welvavia.rtc.api;

import java.nio.ByteBuffer;

/**
 * setAudioFormat sets the sample count and frequency together with an enable flag. Each push also
 * carries its own format.
 */
public interface AudioFrameProcessor {
    /**
     * Set the audio format.
     *
     * @param enable                  Whether to enable.
     * @param sampleCount             sample count
     * @param sampleFrequencyInSample sample frequency
     */
    public Constants.QResult setAudioFormat(
            boolean enable,int sampleCount,int sampleFrequencyInSample);

    /**
     * Push audio frame data.
     *
     * @param data Audio data buffer.
     */
    public Constants.QResult pushAudioFrame(
            byte[] data,RtcAudioDataFormat format);
    /**
     * ByteBuffer form of pushAudioFrame.
     */
    public Constants.QResult pushAudioBuffer(
            ByteBuffer audioBuffer,RtcAudioDataFormat format);
}
