/*
 * Text style shared with native code: color, font weight and font size. Native code can set the
 * color either from 0 to 255 components or from normalized floats, and both paths end in
 * setColorArgb. The fields are package-private, so WBTextObject reads and writes them directly.
 */
package video.pano.rtc.impl.whiteboard;

import android.graphics.Color;

import label.CalledFromNative;
import label.Label;

public class WBTextFormat {
    /**
     * Color.rgb sets alpha to 255, so the stored color is always opaque.
     */
    int color;    // color = Color.rgb(r, g, b)
    int fontWeight;
    int fontSize;

    @Label
    @CalledFromNative
    public int getColor() {
        return color;
    }

    @Label
    @CalledFromNative
    public int getFontWeight() {
        return fontWeight;
    }

    @Label
    @CalledFromNative
    public int getFontSize() {
        return fontSize;
    }

    @Label
    @CalledFromNative
    public void setColorNormalized(float r, float g, float b, float a) {
        // Each float is scaled by 255 and truncated, so 0.5 becomes 127 and 1.0 becomes 255.
        setColorArgb((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }

    @Label
    @CalledFromNative
    public void setColorArgb(int r, int g, int b, int a) {
        // The a argument has no effect, because Color.rgb fixes alpha at 255.
        this.color = Color.rgb(r, g, b);
    }

    @Label
    @CalledFromNative
    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    @Label
    @CalledFromNative
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
