/*
 * Declares the engine event callbacks. Every parameter is an int, long, boolean, String or array
 * rather than an API type, so an implementer gets raw codes and does any conversion to Constants
 * values itself. The interface has no default methods, so every implementer must provide all of
 * them.
 */
package com.welvavia.rtc.impl;

public interface RtcEngineCallbackImpl {
    void onWarning(int warningCode);

    /**
     * Media payloads arrive as raw byte arrays tagged only with the user id, with no format or
     * length parameters beside the array.
     */
    void onAudioData(long userId, byte[] data);

    void onVideoData(long userId, byte[] data);

    void onJoinSuccess();

    void onKickedOut(long reason);

    void onDisconnected();

    void onReconnecting();

    void onConnected();

    void onUserVideoEnabled(long uid);

    void onUserAudioEnabled(long uid);

    void onError(int errorID);

    void onRemoteVideoStopped(long uid);

    void onRemoteAudioStopped(long uid);

    void onLocalStats(String bitrate, int jitter, int speed);

    void onRemoteVideoSize(long uid, int width, int height);

    void onRemoteVideoState(long uid, int state);

    void onUserJoined(long uid);

    void onUserLeft(long uid);

    void onRemoteAudioState(long uid, int state);

    void onVideoEnabled(long uid);

    void onAudioEnabled(long uid);

    void onConnectionChanged(int connection);

    void onUserMuted(long uid);

    void onUserOffline(long uid, int connection);

    void onStreamPublished(boolean successed, long uid, String url);

    void onUserRecordingState(long state);

    void onAudioMixingState(int state);

    void onAudioDeviceState(int device_id);

    void onVideoFrameState(long uid, int state);

    void onFirstFrame(long width, int height);

    void onFirstDecodedFrame(long width, int height);

    void onFirstRemoteFrame(long width, int height);

    void onAudioRouteChanged(String device_name, boolean is_speaker);

    /**
     * Delivers the whole user list as an array of ids in one call, separate from the onUserJoined
     * and onUserLeft events.
     */
    void onUserListChanged(long [] user_list);

    void onUserRoleChanged(long userId);

    void onChannelWarning(String code);

    void onMessageReceived(String message);

    void onUserSpeaking(long userId);

    void onLastMileQuality(long userId);

    void onConnectionState(int result);

    void onUserNetworkState(long userId);

    void onUserStopped(long userId);

    void onUserInfo(long userId,String userInfo);

    void onPlaybackStatus(String playbackStatus, int errCode);

    void onRtcStats(String staType, int joinFailedCount, int reconnectInfo);

    void onUserInfoUpdated(long userId);
}
