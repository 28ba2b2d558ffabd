/*
 * Mutable options for joinChannel; only publishAudio starts false, and userId starts null.
 */
package com.welvavia.rtc.api;

/**
 * Options for publishing.
 */
public class PublishOptions {
    public String userId;
    /**
     * Priority, default 7.
     */
    public int priority = 7;
    public boolean autoSubscribe = true;
    public boolean publishAudio;

    public PublishOptions() {
    }
}
