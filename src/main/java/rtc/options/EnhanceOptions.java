/*
 * Brightness and contrast settings, disabled by default with both values set to zero.
 */
package rtc.options;

public class EnhanceOptions {

    public boolean enabled;

    public float brightness;

    public float contrast;

    public EnhanceOptions() {
        enabled = false;
        brightness = 0.0f;
        contrast = 0.0f;
    }
}
