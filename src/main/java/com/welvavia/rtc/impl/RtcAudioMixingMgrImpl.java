/*
 * Implements the AudioMixer API by forwarding each call to a native method along with the engine
 * handle received at construction. Most calls turn the returned int status into a
 * Constants.QResult with valueOf. Mixing state changes arrive through AudioMixingCallback and go
 * to whichever AudioMixingListener was set last. The effect start and update calls copy
 * PlaybackOptions into a new RtcAudioMixingConfigImpl each time, so no config object is shared
 * between calls.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.AudioMixer;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.PlaybackOptions;

public class RtcAudioMixingMgrImpl implements AudioMixer,AudioMixingCallback{

    /**
     * Fixed at construction and passed as the first argument to every native method; this class
     * never changes or checks it.
     */
    private final long     nativeHandle;
    RtcAudioMixingMgrImpl(long handle) {
        nativeHandle = handle;
    }

    @Override
    public void onAudioMixingState(long id, Constants.AudioMixingState state) {
        // The listener is null until setMixingListener is called, or after it is called with null;
        // in that case the event is dropped.
        if (listener != null) {
            listener.onAudioMixingStateChanged(id,state);
        }
    }

    private AudioMixingListener listener;

    @Override
    public Constants.QResult setMixingListener(AudioMixingListener listener) {
        // Stored only on the Java side with no native call, so this always returns OK, and the new
        // listener replaces any previous one.
        this.listener = listener;
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult setAudioMixingPosition(long id,long pos) {
        return Constants.QResult.valueOf(seekAudioMixing(nativeHandle,id,pos));
    }

    @Override
    public Constants.QResult startAudioMixing(long id,String filePath) {
        return Constants.QResult.valueOf(createAudioMixingTask(nativeHandle,id,filePath));
    }

    @Override
    public Constants.QResult stopAudioMixing(long id) {
        return Constants.QResult.valueOf(destroyAudioMixingTask(nativeHandle,id));
    }

    @Override
    public Constants.QResult pauseAudioMixing(long id) {
        return Constants.QResult.valueOf(pauseAudioMixing(nativeHandle,id));
    }

    @Override
    public long getAudioMixingDuration(long id) {
        // Returns the native long unchanged, without the QResult conversion that the
        // status-returning calls use.
        return getAudioMixingDuration(nativeHandle,id);
    }

    @Override
    public Constants.QResult resumeAudioMixing(long id) {
        return Constants.QResult.valueOf(resumeAudioMixing(nativeHandle,id));
    }

    @Override
    public Constants.QResult setAudioMixingVolume(long id) {
        return Constants.QResult.valueOf(stopAudioMixingTask(nativeHandle,id));
    }

    @Override
    public Constants.QResult startAudioEffect(long id,PlaybackOptions options) {
        // Each call starts from a new config with the class defaults, then overwrites all six
        // fields from options, so options must be non-null or the first field access throws
        // NullPointerException.
        RtcAudioMixingConfigImpl rtcAudioMixingConfig = new RtcAudioMixingConfigImpl();
        rtcAudioMixingConfig.setPublishEnabled(options.enabled);
        rtcAudioMixingConfig.setVolume(options.volume);
        rtcAudioMixingConfig.setLoopback(options.autoStart);
        rtcAudioMixingConfig.setStartPosition(options.playbackRate);
        rtcAudioMixingConfig.setCycleCount(options.mode);
        rtcAudioMixingConfig.setEnableVoiceReduction(options.cyclic);
        return Constants.QResult.valueOf(startAudioMixingTask(nativeHandle, id, rtcAudioMixingConfig));
    }

    @Override
    public Constants.QResult updateAudioEffect(long id,PlaybackOptions options) {
        // Built the same way as in startAudioEffect, but handed to the native update call for the
        // existing task id.
        RtcAudioMixingConfigImpl rtcAudioMixingConfig = new RtcAudioMixingConfigImpl();
        rtcAudioMixingConfig.setPublishEnabled(options.enabled);
        rtcAudioMixingConfig.setVolume(options.volume);
        rtcAudioMixingConfig.setLoopback(options.autoStart);
        rtcAudioMixingConfig.setStartPosition(options.playbackRate);
        rtcAudioMixingConfig.setCycleCount(options.mode);
        rtcAudioMixingConfig.setEnableVoiceReduction(options.cyclic);
        return Constants.QResult.valueOf(updateAudioMixingTask(nativeHandle, id, rtcAudioMixingConfig));
    }


    @Override
    public long getAudioMixingPosition(long id) {
        // The position is the native current-timestamp value for this id, returned as a raw long.
        return getCurrentAudioMixingTimestamp(nativeHandle,id);
    }

    private native int seekAudioMixing(long nativeHandle, long id, long position);

    private native int createAudioMixingTask(long nativeHandle, long id, String filePath);


    private native int destroyAudioMixingTask(long nativeHandle, long id);

    private native int resumeAudioMixing(long nativeHandle, long id);


    private native int pauseAudioMixing(long nativeHandle, long id);

    private native long getCurrentAudioMixingTimestamp(long nativeHandle, long id);
    private native int startAudioMixingTask(long nativeHandle, long id, RtcAudioMixingConfigImpl rtcAudioMixingConfig);


    private native int updateAudioMixingTask(long nativeHandle, long id, RtcAudioMixingConfigImpl rtcAudioMixingConfig);


    private native int stopAudioMixingTask(long nativeHandle, long id);

    private native long getAudioMixingDuration(long nativeHandle,long id);
}
