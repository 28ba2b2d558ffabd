// Stand-in for cn.jpush.android.api.NotificationMessage (a JPush notification), written from its
// caller PushMessageReceiver. The server stand-in sends no notifications, so only a test builds one.
package cn.jpush.android.api;

public class NotificationMessage {
    public final String msgId;
    public final String notificationTitle;
    public final String notificationContent;
    /** The extras, JSON text. */
    public final String notificationExtras;

    public NotificationMessage(String msgId, String notificationTitle, String notificationContent, String notificationExtras) {
        this.msgId = msgId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", title=" + notificationTitle + "}";
    }
}
