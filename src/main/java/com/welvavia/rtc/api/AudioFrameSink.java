package com.welvavia.rtc.api;

import java.nio.ByteBuffer;

/**
 * Same methods and signatures as AudioFrameProcessor.
 */
public interface AudioFrameSink {
    /**
     * Set the audio format.
     *
     * @param enable Whether to enable.
     */
    public Constants.QResult setAudioFormat(
            boolean enable,int sampleCount,int sampleFrequencyInSample);

    /**
     * Push audio frame data.
     *
     * @param data Audio data buffer.
     */
    public Constants.QResult pushAudioFrame(
            byte[] data, RtcAudioDataFormat format);

    /**
     * ByteBuffer form of pushAudioFrame.
     */
    public Constants.QResult pushAudioBuffer(
            ByteBuffer audioBuffer,RtcAudioDataFormat format);
}
