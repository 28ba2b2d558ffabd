/*
 * Holds the settings for one audio mixing task. RtcAudioMixingMgrImpl builds a fresh instance,
 * fills it through the package-private setters and passes it to the native start or update call.
 * The values can be read back through the public getters marked @CalledFromNative, and any field
 * that no setter touches keeps its initial value.
 */
package com.welvavia.rtc.impl;

import label.CalledFromNative;
import label.Label;

public class RtcAudioMixingConfigImpl {
    @CalledFromNative
    @Label
    public int getCycleCount() {
        return cycleCount;
    }

    /**
     * Package-private, like every setter in this class, so only code in com.welvavia.rtc.impl can
     * change a config; code outside the package can only read it.
     */
    void  setCycleCount(int cycleCount) {
        this.cycleCount = cycleCount;
    }

    private int cycleCount = 1;

    @CalledFromNative
    @Label
    public boolean getLoopback() {
        return loopback;
    }

    void  setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    private boolean loopback = true;

    @CalledFromNative
    @Label
    public boolean getPublishEnabled() {
        return publishEnabled;
    }

    void  setPublishEnabled(boolean publishEnabled) {
        this.publishEnabled = publishEnabled;
    }

    private boolean publishEnabled = true;

    @CalledFromNative
    @Label
    public int getStartPosition() {
        return startPosition;
    }

    void  setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    private int startPosition = 0;

    @CalledFromNative
    @Label
    public int getVolume() {
        return volume;
    }

    void  setVolume(int volume) {
        this.volume = volume;
    }
    private int     volume = 100;

    @CalledFromNative
    @Label
    public boolean getEnableVoiceReduction() {
        return enableVoiceReduction;
    }

    void  setEnableVoiceReduction(boolean enableVoiceReduction) {
        this.enableVoiceReduction = enableVoiceReduction;
    }
    private boolean enableVoiceReduction = false;
}
