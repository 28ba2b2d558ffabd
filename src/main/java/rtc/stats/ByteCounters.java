/*
 * Four public totals counting bytes and packets in the sent and received directions.
 */
package rtc.stats;

public class ByteCounters {

    public long sentBytes;

    public long receivedBytes;

    public long sentPackets;

    public long receivedPackets;
}
