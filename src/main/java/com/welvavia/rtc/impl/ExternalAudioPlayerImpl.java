package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.AudioFrameProcessor;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioDataFormat;

import java.nio.Buffer;
import java.nio.ByteBuffer;

class ExternalAudioPlayerImpl implements AudioFrameProcessor {
    private final long nativeHandle;
    /**
     * A direct buffer reused across pushAudioFrame calls for as long as the array length stays the
     * same.
     */
    private ByteBuffer buffer;

    ExternalAudioPlayerImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    private native int setEnableStatus(long handle, boolean enabled, int channels, int samplesPerChannel);

    private native int pullData(long handle, ByteBuffer buffer, RtcAudioDataFormat audioDataFormat);

    private native boolean getEnableStatus(long handle);

    @Override
    public Constants.QResult setAudioFormat(boolean enabled, int channels, int samplesPerChannel) {
        return Constants.QResult.valueOf(this.setEnableStatus(this.nativeHandle, enabled, channels, samplesPerChannel));
    }

    @Override
    public Constants.QResult pushAudioFrame(byte[] data, RtcAudioDataFormat format) {
        // Native code fills a direct buffer, so a new one is allocated only when the length
        // changes. For example, a 3840-byte frame followed by a 1920-byte frame reallocates, while
        // two 1920-byte frames in a row reuse the buffer.
        if (this.buffer == null || ((Buffer) buffer).capacity() != data.length) {
            this.buffer = ByteBuffer.allocateDirect(data.length);
        }

        ((Buffer) buffer).clear();
        // Clearing first resets the position to zero, so the native pull writes from the start of
        // the buffer.
        Constants.QResult result = this.pushAudioBuffer(this.buffer, format);
        if (result == Constants.QResult.OK) {
            ((Buffer) buffer).rewind();
            buffer.get(data);
        }

        return result;
    }

    @Override
    public Constants.QResult pushAudioBuffer(ByteBuffer buffer, RtcAudioDataFormat format) {
        return Constants.QResult.valueOf(this.pullData(this.nativeHandle, buffer, format));
    }

    boolean isEnabled() {
        return this.getEnableStatus(this.nativeHandle);
    }
}
