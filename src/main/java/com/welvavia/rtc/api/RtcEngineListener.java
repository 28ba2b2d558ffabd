/*
 * Engine-wide events: channel join and leave, connection and failover changes, remote user
 * presence and state, devices, and media arrival. Five methods have no default body (join result,
 * connection lost, failover state, user left and user info updated), so every implementation must
 * supply them. The rest are empty and can be overridden as needed. Because there is more than one
 * abstract method, the interface cannot be written as a lambda.
 */
package com.welvavia.rtc.api;

/**
 * The Listener interface for Rtc event.<br/>
 * The listener is registered on engine creation {@link RtcEngine#create(EngineConfig)}.
 */
public interface RtcEngineListener {
    default void onRecordingResult(Constants.QResult result) {
    }

    default void onWarning(String warn) {
    }

    /**
     * One of the five required methods; the other channel callbacks here default to doing nothing.
     */
    void onJoinChannelResult(Constants.QResult result);

    default void onLeaveChannelResult(Constants.QResult result) {
    }

    default void onPublishResult(Constants.QResult result) {
    }

    void onConnectionLost(Constants.QResult result);

    /**
     * Called when the failover state changes.
     *
     * @param state The new failover state.
     */
    void onFailoverStateChanged(Constants.FailoverState state);

    default void onConnected() {
    }

    default void onReconnecting() {
    }

    default void onDisconnected() {
    }

    default void onFirstVideoFrame(long userId) {
    }

    default void onFirstAudioFrame(long userId) {
    }

    default void onLiveStreamStarted() {
    }

    default void onMessage(String message) {
    }

    default void onUserSpeaking(long userUid) {

    }

    default void onUserAudioMuted(long userUid) {
    }

    default void onUserScreenShared(long userUid) {
    }

    default void onUserRoleChanged(long userUid) {
    }

    default void onUserVideoMuted(long userUid) {
    }

    default void onUserJoined(long userUid) {
    }

    default void onUserRejoined(long userUid) {
    }

    default void onPeerTimeout(long userUid) {
    }

    /**
     * Required; unlike the other user callbacks, this one also receives a UserLeaveReason along
     * with the id.
     */
    void onUserLeft(long userUid, Constants.UserLeaveReason reason);

    /**
     * Device callbacks name the device by a string id, together with its type and new state.
     */
    default void onAudioDeviceStateChanged(String deviceId, Constants.AudioDeviceType deviceType, Constants.AudioDeviceState deviceState) {
    }

    default void onVideoDeviceStateChanged(String deviceId, Constants.VideoDeviceType deviceType, Constants.VideoDeviceState deviceState) {
    }

    default void onNetworkQuality(long userId, Constants.QualityRating rating) {
    }

    default void onReceiveData(long userId, byte[] data) {
    }

    default void onActiveSpeakers(long[] activeSpeakers) {
    }

    void onUserInfoUpdated(long userId, String groupInfo);

    default void onUserAudioStatus(boolean state, long type, String error) {
    }

    default void onRemoteVideoProfileChanged(long userId, Constants.VideoProfileType profile) {
    }

    default void onRemoteVideoStarted(long userId) {
    }

    default void onRemoteVideoFrameRendered(long userId) {
    }

    default void onRemoteVideoStopped(long userId) {
    }

    default void onRemoteAudioStarted(long userId) {
    }

    default void onRemoteAudioStopped(long userId) {
    }

    /**
     * The three subscribe callbacks differ only by media kind (video, screen or audio), and each
     * carries a MediaSubscribeResult.
     */
    default void onVideoSubscribed(long userId, Constants.MediaSubscribeResult result) {
    }

    default void onScreenSubscribed(long userId, Constants.MediaSubscribeResult result) {
    }

    default void onAudioSubscribed(long userId, Constants.MediaSubscribeResult result) {
    }

    default void onVideoCaptureStateChanged(String deviceId, Constants.VideoCaptureState newState) {
    }

    default void onUserMuteAudio(long userId){};

    default void onUserMuteVideo(long userId){};
}
