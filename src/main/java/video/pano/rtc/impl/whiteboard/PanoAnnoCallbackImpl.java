/*
 * Callback reporting an integer result with an error string, and separately an integer status.
 */
package video.pano.rtc.impl.whiteboard;

public interface PanoAnnoCallbackImpl {
    void onCallbackResult(int result, String error);

    void onCallbackStatus(int status);
}
