package video.pano.rtc.impl.whiteboard;

/**
 * Annotation result and status callbacks.
 */
public interface PanoAnnoCallbackImpl {
    void onCallbackResult(int i, String s);

    void onCallbackStatus(int status);
}
