package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.AudioFrameSink;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioDataFormat;

import java.nio.ByteBuffer;

class ExternalAudioRecorderImpl implements AudioFrameSink {
    private final long nativeHandle;

    ExternalAudioRecorderImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native int setEnableStatus(long handle, boolean enabled, int channels, int samplesPerChannel);

    private native int pushData(long handle, ByteBuffer buffer, RtcAudioDataFormat format);

    private native int pushDataArray(long handle, byte[] data, RtcAudioDataFormat format);

    @Override
    public Constants.QResult setAudioFormat(boolean enabled, int channels, int samplesPerChannel) {
        return Constants.QResult.valueOf(this.setEnableStatus(this.nativeHandle, enabled, channels, samplesPerChannel));
    }

    @Override
    public Constants.QResult pushAudioFrame(byte[] data, RtcAudioDataFormat format) {
        return Constants.QResult.valueOf(this.pushDataArray(this.nativeHandle, data, format));
    }

    @Override
    public Constants.QResult pushAudioBuffer(ByteBuffer buffer, RtcAudioDataFormat format) {
        // The caller's buffer is handed to native code as given, with no copy made here.
        return Constants.QResult.valueOf(this.pushData(this.nativeHandle, buffer, format));
    }
}
