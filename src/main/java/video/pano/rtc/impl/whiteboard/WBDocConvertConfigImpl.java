/*
 * Document-conversion settings read by native code through the getters: an enabled flag that
 * defaults to off, and an integer type that defaults to 1. The setters only store values.
 */
package video.pano.rtc.impl.whiteboard;

import label.CalledFromNative;
import label.Label;

public class WBDocConvertConfigImpl {
    private boolean enabled = false;
    private int type = 1;

    @Label
    @CalledFromNative
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Label
    @CalledFromNative
    public int getType() {
        return type;
    }
}
