// Stand-in for cn.jpush.android.api.CustomMessage (a JPush pass-through message), written from its
// caller PushMessageReceiver.
package cn.jpush.android.api;

public class CustomMessage {
    public final String messageId;
    public final String title;
    public final String message;
    /** The extras, JSON text. */
    public final String extra;

    public CustomMessage(String messageId, String title, String message, String extra) {
        this.messageId = messageId;
        this.title = title;
        this.message = message;
        this.extra = extra;
    }
}
