/*
 * Callback through which the capture-permission activity reports, as one boolean, whether screen
 * capture was granted.
 */
package video.pano.rtc.impl.screen;

public interface PermissionResultListener {
    void onPermissionResult(boolean success);
}
