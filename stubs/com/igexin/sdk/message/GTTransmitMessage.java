// Stand-in for com.igexin.sdk.message.GTTransmitMessage (a GeTui pass-through message), written
// from its caller GeTuiIntentService.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
