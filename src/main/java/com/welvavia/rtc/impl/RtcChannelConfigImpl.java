/*
 * Holds channel settings as plain fields. Code in this package sets them through package-private
 * setters, and they are read through public getters marked @CalledFromNative. Each field keeps its
 * initial value until it is set.
 */
package com.welvavia.rtc.impl;

import label.CalledFromNative;
import label.Label;

public class RtcChannelConfigImpl {
    @CalledFromNative
    @Label
    public int getChannelProfile() {
        return channelProfile;
    }

    void setChannelProfile(int profile) {
        this.channelProfile = profile;
    }

    private int channelProfile = 0;

    @CalledFromNative
    @Label
    public boolean getAutoSubscribeAudio() {
        return autoSubscribeAudio;
    }

    void setAutoSubscribeAudio(boolean autoSubscribe) {
        this.autoSubscribeAudio = autoSubscribe;
    }

    /**
     * Audio auto-subscribe starts as false, while the video flag below starts as true.
     */
    private boolean autoSubscribeAudio = false;

    @CalledFromNative
    @Label
    public boolean getAutoSubscribeVideo() {
        return autoSubscribeVideo;
    }

    void setAutoSubscribeVideo(boolean autoSubscribe) {
        this.autoSubscribeVideo = autoSubscribe;
    }

    private boolean autoSubscribeVideo = true;

    @CalledFromNative
    @Label
    public String getChannelKey() {
        return channelKey;
    }

    void setChannelKey(String key) {
        this.channelKey = key;
    }

    /**
     * Starts as an empty string rather than null, but the setter does not check its argument, so
     * null can still be stored.
     */
    private String channelKey = "";

    @CalledFromNative
    @Label
    public String getUserAccount() {
        return userAccount;
    }

    void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    private String userAccount = "";
}
