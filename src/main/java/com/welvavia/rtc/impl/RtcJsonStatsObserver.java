package com.welvavia.rtc.impl;

import label.CalledFromNative;
import label.Label;

/**
 * Receives statistics as one JSON string per onStatsJson call and leaves parsing to the
 * implementer.
 */
@Label
public interface RtcJsonStatsObserver {
    @Label
    @CalledFromNative
    void onStatsJson(String json);
}
