/*
 * Public fields for received video: timestamp, codec, dimensions, bitrate, frame rate, byte and
 * packet totals, jitter, decode time and quantizer.
 */
package rtc.stats;

import com.welvavia.rtc.api.Constants;

public class VideoRecvStats {

    public long timestampMs;

    public Constants.VideoCodecType codec;

    public int width;

    public int height;

    public int bitrate;

    public int fps;

    public long bytesReceived;

    public long packetsReceived;

    public float jitter;

    public int decodeTimeMs;

    public int qp;
}
