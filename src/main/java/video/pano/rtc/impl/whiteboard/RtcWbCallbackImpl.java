/*
 * Callback interface for whiteboard events: document loading, conversion, status and errors, page
 * changes, index and size, and join and quit. It also carries user notices and lists, scale, pen
 * and text display, and state. Several events carry the native handle of the object they concern,
 * and most other values are raw ints and strings.
 */
package video.pano.rtc.impl.whiteboard;

public interface RtcWbCallbackImpl {
    void onCacheDocLoaded();

    void onDocError(String docId, int errorReason);

    void onDocLoaded(int errorCode, String type, String url);

    void onDocConverted(int type, String s);

    void onDocStatus(int errorCode, String url);

    void onError(int errorCode, String s);

    void onInit(long nativeHandle);

    void onMessage(long nativeHandle, String message);

    void onUserNotice(String title, String content);

    void onJoinResult(int i, String s);

    void onPageChanged(int page, String url);

    void onPageIndex(int currentIndex, int totalCount);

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
