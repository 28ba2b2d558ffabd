/*
 * Public fields for received audio: timestamp, codec, byte and packet totals, jitter, delay,
 * concealment and channel count.
 */
package rtc.stats;

import com.welvavia.rtc.api.Constants;

public class AudioRecvStats {

    public long timestampMs;

    public Constants.AudioCodecType codec;

    public long bytesReceived;

    public long packetsReceived;

    public float jitter;

    public int delayMs;

    public boolean concealed;

    public short channelCount;
}
