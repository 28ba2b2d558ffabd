/*
 * Lists the message-service events in raw form: byte-array payloads, and int codes for state,
 * reason and result.
 */
package com.welvavia.rtc.impl;

import rtc.options.ActionMessage;

public interface RtcMessageCallbackImpl {
    void onChannelMessage(String channel, long uid, byte[] message);
    void onUserMessage(long uid, byte[] message);
    void onActionMessages(ActionMessage[] actions);
    void onServiceStateChanged(int serviceType, int reason);
    void onSubscribeResult(String channel, int result);
}
