/*
 * Runs a native network quality test and reports its samples. requestQualityInfo stores the
 * listener and starts the native test with this object as the callback. Each onNetworkQuality
 * sample is packed into a QualityStats for that listener, and enableQualityReport stops the native
 * test and then clears the listener.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.QualityReporter;

public class RtcNetworkMgrImpl implements QualityReporter,RtcNetworkMgrCallback {
    RtcNetworkMgrImpl(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public Constants.QResult requestQualityInfo(String channelId, QualityListener qualityListener) {
        listener = qualityListener;
        return Constants.QResult.valueOf(startNetworkTest(nativeHandle, channelId,this));
    }

    @Override
    public Constants.QResult enableQualityReport() {
        // The native stop runs before the listener is cleared, and its result is kept so it can be
        // returned afterwards.
        Constants.QResult ret = Constants.QResult.valueOf(stopNetworkTest(nativeHandle));
        listener = null;
        return ret;
    }

    @Override
    public void onNetworkQuality(int rating, float packetLossRate, float roundTripTime, int framerate) {
        if (listener != null) {
            QualityStats s = new QualityStats();
            s.rating = toQualityRating(rating);
            s.packetLossRate = packetLossRate;
            s.roundTripTime = roundTripTime;
            s.frameRate = framerate;
            listener.onQualityReport(s);
        }
    }

    /**
     * Searches QualityRating one by one by getValue(); a code that no constant has, such as 99,
     * gives Unavailable instead of an exception.
     */
    static Constants.QualityRating toQualityRating(int value) {
        Constants.QualityRating ret = Constants.QualityRating.Unavailable;
        for (Constants.QualityRating v:Constants.QualityRating.values()) {
            if (v.getValue() == value) {
                ret = v;
                break;
            }
        }
        return ret;
    }

    private native int startNetworkTest(long nativeHandle, String channelid, RtcNetworkMgrCallback callback);
    private native int stopNetworkTest(long nativeHandle);

    private final long nativeHandle;
    private QualityListener listener;
}
