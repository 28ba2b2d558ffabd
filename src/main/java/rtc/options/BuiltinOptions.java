/*
 * Settings for the corner-offset transform that CaptureController.setBuiltinOptions copies,
 * defaulting to disabled, unflipped, the top-left corner, zero offset and no aspect keeping.
 */
package rtc.options;

import com.welvavia.rtc.api.Constants;

public class BuiltinOptions {
    public boolean enabled;

    public boolean flipped;

    public Constants.QuadIndex quadIndex;

    public float offsetX;

    public float offsetY;

    public boolean keepAspect;

    public BuiltinOptions() {
        enabled = false;
        flipped = false;
        quadIndex = Constants.QuadIndex.TopLeft;
        offsetX = 0.0f;
        offsetY = 0.0f;
        keepAspect = false;
    }
}
