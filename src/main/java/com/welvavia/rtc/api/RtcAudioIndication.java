/*
 * Callback interface that receives audio frames as FrameInfo objects.
 */
package com.welvavia.rtc.api;

import rtc.options.FrameInfo;

public interface RtcAudioIndication {
    void onAudioFrame(FrameInfo frame);
}
