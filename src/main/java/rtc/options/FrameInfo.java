/*
 * Per-frame metadata holding a microsecond timestamp, a frame index and a key-frame flag, all
 * zeroed at construction.
 */
package rtc.options;

public class FrameInfo {

    public long timestampUs;

    public int frameIndex;

    public boolean keyFrame;

    public FrameInfo() {
        timestampUs = 0;
        frameIndex = 0;
        keyFrame = false;
    }
}
