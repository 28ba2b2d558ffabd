package com.welvavia.rtc.api;

/**
 * Per-user audio and video subscription. Results arrive through SubscriptionListener, keyed by the
 * same userId.
 */
public interface SubscriptionManager {
    public Constants.QResult setSubscriptionListener(SubscriptionListener subCb);

    public Constants.QResult subscribeAudio(long userId);

    public Constants.QResult unsubscribeAudio(long userId);

    /**
     * @param userId the user id of peer
     * @param mute   whether to mute
     */
    public Constants.QResult setAudioMuted(long userId, boolean mute);

    /**
     * @param userId The ID of the remote user.
     */
    public Constants.QResult subscribeVideo(long userId);

    /**
     * @param w The width of the video resolution.
     * @param h The height of the video resolution.
     */
    public Constants.QResult setVideoResolution(long userId, int w, int h);

    /**
     * @param streamId   The ID of the stream.
     * @param streamType The stream type.
     */
    public Constants.QResult setStreamType(long streamId, int streamType);

    /**
     * Empty defaults, so listeners override only what they use.
     */
    public interface SubscriptionListener {
        default void onMuteChanged(long userId, boolean muted) {}

        default void onSubscribeResult(long userId, Constants.QResult result) {}

        default void onUnsubscribeResult(long userId, Constants.QResult result){}
    }
}
