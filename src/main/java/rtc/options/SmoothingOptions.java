/*
 * Smoothing switch and strength, which default to enabled at level 0.5.
 */
package rtc.options;

public class SmoothingOptions {

    public boolean enabled;

    public float level;

    public SmoothingOptions() {
        enabled = true;
        level = 0.5f;
    }
}
