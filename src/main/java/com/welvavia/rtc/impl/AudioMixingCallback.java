/*
 * Callback that receives each audio-mixing state change, keyed by mixing id.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;

public interface AudioMixingCallback {
    void onAudioMixingState(long mid, Constants.AudioMixingState state);
}
