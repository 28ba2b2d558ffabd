/*
 * Plain holder that pairs an action type with a text message and raw payload bytes.
 */
package rtc.options;

import com.welvavia.rtc.api.Constants;

public class ActionMessage {
    public Constants.ActionType actionType;

    public String message;

    public byte[] payload;
}
