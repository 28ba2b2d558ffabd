/*
 * Public fields for sent video: timestamp, codec, dimensions, bitrate, byte, packet and loss
 * totals, round-trip time, quantizer and frame rate.
 */
package rtc.stats;

import com.welvavia.rtc.api.Constants;

public class VideoSendStats {

    public long timestampMs;

    public Constants.VideoCodecType codec;

    public int width;

    public int height;

    public int bitrate;

    public long bytesSent;

    public long packetsSent;

    public long packetsLost;

    public float rtt;

    public int qp;

    public int frameRate;
}
