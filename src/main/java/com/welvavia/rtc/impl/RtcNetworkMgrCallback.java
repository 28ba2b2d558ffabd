/*
 * Carries one network quality sample per call as raw numbers.
 */
package com.welvavia.rtc.impl;

public interface RtcNetworkMgrCallback {
    void onNetworkQuality(int rating, float packetLossRatio, float rtt, int framerate);
}
