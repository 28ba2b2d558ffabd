/*
 * A text element exchanged with native code and the text editors, holding its format, position,
 * size and string. Native code fills it through setBounds and the color, font and text setters,
 * and reads it back through the getters. Color, weight and size live in the nested WBTextFormat,
 * so those getters and setters read and write through to it. x and y are public, and the drawer
 * shifts them by the anchor view's screen location before sending the object.
 */
package video.pano.rtc.impl.whiteboard;

import android.graphics.Color;

import label.CalledFromNative;
import label.Label;

public class WBTextObject {
    /**
     * Created with each object, so it is never null here and WBGetTextFormat can fill it in place.
     */
    public WBTextFormat format = new WBTextFormat();
    public float x = 0;
    public float y = 0;
    /**
     * Width and height are set only through setBounds.
     */
    float width = 0;
    float height = 0;
    /**
     * Stays null until setText or direct assignment.
     */
    public String text;

    @Label
    @CalledFromNative
    public int getColor() {
        return format.color;
    }

    @Label
    @CalledFromNative
    public float getHeight() {
        return height;
    }

    @Label
    @CalledFromNative
    public int getFontWeight() {
        return format.fontWeight;
    }

    @Label
    @CalledFromNative
    public int getFontSize() {
        return format.fontSize;
    }

    @Label
    @CalledFromNative
    public String getText() {
        return text;
    }

    @Label
    @CalledFromNative
    public float getWidth() {
        return width;
    }

    @Label
    @CalledFromNative
    public float getX() {
        return x;
    }

    @Label
    @CalledFromNative
    public float getY() {
        return y;
    }

    @Label
    @CalledFromNative
    public void setColorNormalized(float r, float g, float b, float a) {
        // Same scaling as in WBTextFormat: each float is multiplied by 255 and truncated before
        // setColorArgb.
        setColorArgb((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }

    @Label
    @CalledFromNative
    public void setColorArgb(int r, int g, int b, int a) {
        // Writes into the nested format object; alpha is dropped because Color.rgb makes the color
        // opaque.
        this.format.color = Color.rgb(r, g, b);
    }

    @Label
    @CalledFromNative
    public void setBounds(float x, float y, float w, float h) {
        // Overwrites position and size together, so any earlier shift of x and y by the drawer is
        // replaced.
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    @Label
    @CalledFromNative
    public void setFontWeight(int fontWeight) {
        this.format.fontWeight = fontWeight;
    }

    @Label
    @CalledFromNative
    public void setFontSize(int fontSize) {
        this.format.fontSize = fontSize;
    }

    @Label
    @CalledFromNative
    public void setText(String text) {
        this.text = text;
    }
}
