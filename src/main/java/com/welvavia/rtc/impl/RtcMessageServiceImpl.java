/*
 * Implements MessageService by forwarding each send, join and leave call to a native method with
 * the stored handle, then mapping the int result through Constants.QResult.valueOf.
 * setMessageListener registers this object as the native callback. Each incoming event is
 * converted where needed and passed to the current MessageListener, or dropped if none is set.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.MessageService;

import label.CalledFromNative;
import rtc.options.ActionMessage;

public class RtcMessageServiceImpl implements MessageService,RtcMessageCallbackImpl {
    RtcMessageServiceImpl(long handle) {
        nativeHandle = handle;
    }

    /**
     * Only calls made after this use the new handle; this method does not register the callback
     * again, and only setMessageListener makes that native call.
     */
    void setNativeHandle(long handle) {
        nativeHandle = handle;
    }

    @Override
    public Constants.QResult sendUserMessage(long uid, byte[] message) {
        return Constants.QResult.valueOf(sendMessage(nativeHandle, uid, message));
    }

    @Override
    public Constants.QResult setMessageListener(MessageListener callback) {
        // Stored before the native call and kept even if that call fails, because the result is
        // only returned, not checked.
        listener = callback;
        // The native callback is only registered while a listener is set.
        return Constants.QResult.valueOf(setCallback(nativeHandle, listener == null ? null : this));
    }

    @Override
    @CalledFromNative
    public void onServiceStateChanged(int status, int reason) {
        if (listener != null) {
            // status is used as an index into MessageServiceState.values(), so it must lie between
            // 0 and the number of constants minus one, or the array access throws; reason goes
            // through QResult.valueOf.
            listener.onServiceStateChanged(Constants.MessageServiceState.values()[status], Constants.QResult.valueOf(reason));
        }
    }

    @Override
    public Constants.QResult joinMessageChannel(String channelId) {
        return Constants.QResult.valueOf(subscribe(nativeHandle, channelId));
    }

    @Override
    public Constants.QResult leaveMessageChannel(String channelId) {
        return Constants.QResult.valueOf(unsubscribe(nativeHandle, channelId));
    }

    @Override
    public Constants.QResult sendInstantMessage(String channelId, byte[] message) {
        return Constants.QResult.valueOf(publish(nativeHandle, channelId,message));
    }

    @Override
    public Constants.QResult sendBroadcast(byte [] message,boolean reliable){
        return Constants.QResult.valueOf(broadcastMessage(nativeHandle,message,reliable));
    }

    @Override
    public Constants.QResult sendChannelMessage(String channelId, byte[] message) {
        return Constants.QResult.valueOf(setProperty(nativeHandle, channelId,message));
    }

    @Override
    @CalledFromNative
    public void onUserMessage(long uid, byte[] message) {
        if (listener != null) {
            listener.onUserMessage(uid, message);
        }
    }

    @Override
    public void onChannelMessage(String channelId,long uid, byte[] message) {
        if (listener != null) {
            listener.onChannelMessage(channelId,uid, message);
        }
    }

    /**
     * The native action array is handed to the listener's onGroupUpdate as the same array, without
     * copying.
     */
    @Override
    public void onActionMessages(ActionMessage[] actions) {
        if (listener != null) {
            listener.onGroupUpdate(actions);
        }
    }

    @Override
    public void onSubscribeResult(String channelId, int result) {
        // The int result is converted with QResult.valueOf before it reaches the listener's
        // onJoinResult.
        if (null != listener) {
            listener.onJoinResult(channelId,Constants.QResult.valueOf(result));
        }
    }

    private native int sendMessage(long nativeHandle, long uid, byte[] message);
    private native int setCallback(long nativeHandle, RtcMessageCallbackImpl callback);


    private native int setProperty(long nativeHandle,  String channelid, byte[] message);

    private native int broadcastMessage(long nativeHandle, byte[] message, boolean reliable);


    private native int subscribe(long nativeHandle, String channelId);

    private native int unsubscribe(long nativeHandle, String channelId);

    private native int publish(long nativeHandle, String channelId, byte[] message);

    /**
     * Not final, unlike the handles in the audio, camera and network managers, because
     * setNativeHandle can replace it.
     */
    private long nativeHandle;
    private MessageListener listener;
}
