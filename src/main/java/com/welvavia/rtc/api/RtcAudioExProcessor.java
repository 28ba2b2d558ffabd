package com.welvavia.rtc.api;

import java.nio.ByteBuffer;

public interface RtcAudioExProcessor {
    /**
     *
     * @param bytes 音频数据
     * @param offset 偏移字节数
     * @param len 有效数据大小
     * @param format 音频数据对应的format
     * @return 处理后的音频数据大小
     */
    int processAudio(ByteBuffer bytes, final int offset, final int len, final RtcAudioDataFormat format);
}
