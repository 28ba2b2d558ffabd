/*
 * Callback for a session keyed by native handle: creation, progress, state changes and closing,
 * plus received text and text errors.
 */
package video.pano.rtc.impl.whiteboard;

public interface PanoAnnoMgrCallbackImpl {
    void onProgress(long nativeHandle, int progress);

    void onSessionCreated(long nativeHandle);

    void onStateChanged(long nativeHandle, int state);

    void onTextError(String error);

    void onTextReceived(String text);

    void onSessionClosed(long nativeHandle);
}
