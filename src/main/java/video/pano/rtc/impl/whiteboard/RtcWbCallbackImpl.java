package video.pano.rtc.impl.whiteboard;

/**
 * Whiteboard event callbacks. Methods taking a long receive the native handle of the event's
 * source. The rest carry only event data.
 */
public interface RtcWbCallbackImpl {
    void onCacheDocLoaded();

    void onDocError(String s, int i);

    void onDocLoaded(int i, String s, String s1);

    void onDocConverted(int type, String s);

    void onDocStatus(int i, String s);

    void onError(int errorCode, String s);

    void onInit(long nativeHandle);

    void onMessage(long nativeHandle, String s);

    void onUserNotice(String s, String s1);

    void onJoinResult(int i, String s);

    void onPageChanged(int page, String url);

    void onPageIndex(int i, int i2);

    void onPageSize(int page, String message, int width, int height);

    void onQuit(long nativeHandle);

    void onUserList(String s, String[] strings);

    void onShowPen(long nativeHandle, byte[] pen);

    void onScale(float scale);

    void onShowText(int i, String s);

    void onState(int state);

    void onUpdated();

    void onCreated(long nativeHandle);
}
