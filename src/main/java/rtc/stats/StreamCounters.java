/*
 * Public stream counters for frame width, frame height, frame total and byte total.
 */
package rtc.stats;

public class StreamCounters {

    public int width;

    public int height;

    public long frameCount;

    public long byteCount;
}
