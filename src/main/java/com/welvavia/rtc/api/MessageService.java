package com.welvavia.rtc.api;

import rtc.options.ActionMessage;

/**
 * Messages are raw byte arrays. User messages address a long userId, instant messages a String
 * userId, and channel messages a channelId.
 */
public interface MessageService {
    /**
     * Send message
     */
    public Constants.QResult sendUserMessage(long userId, byte[] data);

    public Constants.QResult setMessageListener(MessageListener listener);

    /**
     * Leave message channel
     *
     * @param channelId channel to leave
     */
    public Constants.QResult leaveMessageChannel(String channelId);

    public Constants.QResult sendBroadcast(byte[] data, boolean sync);

    public Constants.QResult sendChannelMessage(String channelId, byte[] data);

    /**
     * The outcome is also reported to MessageListener.onJoinResult for the same channelId.
     */
    public Constants.QResult joinMessageChannel(String channelId);

    public Constants.QResult sendInstantMessage(String userId, byte[] data);

    /**
     * Listener callback of the MessageService
     */
    public interface MessageListener {
        /**
         * All listener methods have empty defaults, so implementers override only the events they
         * need.
         */
        default void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult result) {
        }

        /**
         * Result of joining a message channel.
         *
         * @param channelId The channel.
         * @param result    The result.
         */
        default void onJoinResult(String channelId, Constants.QResult result) {
        }

        /**
         * A user message is received
         *
         * @param userId  message from which user
         * @param message user defined binary message
         */
        default void onUserMessage(long userId, byte[] message) {
        }

        /**
         * Channel message is received.
         *
         * @param channelId message from which channel
         * @param userId    who send the message
         * @param message   user defined binary message
         */
        default void onChannelMessage(String channelId, long userId, byte[] message) {
        }

        default void onGroupUpdate(ActionMessage[] messages) {

        }
    }
}
