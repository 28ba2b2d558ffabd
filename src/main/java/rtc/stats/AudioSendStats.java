/*
 * Public fields for sent audio: timestamp, codec, byte, packet and loss totals, round-trip time,
 * bitrate, sample rate and channels.
 */
package rtc.stats;

import com.welvavia.rtc.api.Constants;

public class AudioSendStats {

    public long timestampMs;

    public Constants.AudioCodecType codec;

    public long bytesSent;

    public long packetsSent;

    public long packetsLost;

    public float rtt;

    public int bitrate;

    public short sampleRate;

    public short channelCount;
}
