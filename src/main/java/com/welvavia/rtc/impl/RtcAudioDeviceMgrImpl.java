package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.AudioDeviceController;
import com.welvavia.rtc.api.Constants.AudioDevice;
import com.welvavia.rtc.api.Constants.QResult;

import pano.support.PanoConfig;

import video.pano.rtc.audio.AudioDeviceManager;

public class RtcAudioDeviceMgrImpl implements AudioDeviceController {

    private final long nativeHandle;
    private final AudioDeviceManager audioDeviceManager;

    private native int stopAudioDeviceTest(long nativeHandle);

    private native int getPlayoutDeviceVolume(long nativeHandle);

    private native int getPlayoutLevel(long nativeHandle);

    private native int setMicrophoneMuteStatus(long nativeHandle, boolean muted);

    private native int setPlayoutDeviceVolume(long nativeHandle, int vol);

    private native int setRecordDeviceVolume(long nativeHandle, int vol);

    private native int startAudioDeviceTest(long nativeHandle, String audioDeviceId, String audioTestFile);

    private native int getRecordingLevel(long nativeHandle);

    private native int getRecordDeviceVolume(long nativeHandle);


    RtcAudioDeviceMgrImpl(long handle) {
        this.nativeHandle = handle;
        // Uses the app context held in PanoConfig. The manager is fetched once here and kept for
        // the object's lifetime.
        audioDeviceManager = AudioDeviceManager.getInstance(PanoConfig.appContext);
    }

    @Override
    public int getPlayoutLevel() {
        return getPlayoutLevel(nativeHandle);
    }

    @Override
    public int getRecordVolume() {
        return getRecordDeviceVolume(nativeHandle);
    }

    @Override
    public int getPlayoutVolume() {
        return getPlayoutDeviceVolume(nativeHandle);
    }

    @Override
    public QResult setSpeakerphoneOn(boolean isOn) {
        audioDeviceManager.setSpeakerphoneOn(isOn);
        return QResult.OK;
    }

    @Override
    public QResult setPlayoutVolume(int volume) {
        return QResult.valueOf(setPlayoutDeviceVolume(nativeHandle, volume));
    }

    @Override
    public QResult setEarpieceEnabled(boolean isEnabled) {
        // Enabled maps to device code 2 and disabled to code 0, the same codes that setAudioDevice
        // uses for earpiece and speakerphone.
        audioDeviceManager.setDefaultAudioDevice(isEnabled ? 2 : 0);
        return QResult.OK;
    }

    @Override
    public int getRecordingLevel() {
        return getRecordingLevel(nativeHandle);
    }

    @Override
    public QResult setAudioDevice(AudioDevice device) {
        // Device codes are speakerphone 0, wired headset 1, earpiece 2 and Bluetooth 3. Any other
        // enum value leaves the code at -1, which is still passed to the manager.
        int type = -1;
        switch (device) {
            case Bluetooth:
                type = 3;
                break;
            case WiredHeadset:
                type = 1;
                break;
            case Speakerphone:
                type = 0;
                break;
            case Earpiece:
                type = 2;
                break;
        }
        audioDeviceManager.selectAudioDevice(type);
        return QResult.OK;
    }

    @Override
    public QResult setMicrophoneMuted(boolean isMuted) {
        return QResult.valueOf(setMicrophoneMuteStatus(nativeHandle, isMuted));
    }

    @Override
    public boolean isSpeakerphoneOn() {
        // True only when the manager's selected device is code 0, the speakerphone code used
        // above.
        return audioDeviceManager.getSelectedAudioDevice() == 0;
    }

    @Override
    public QResult setRecordVolume(int volume) {
        return QResult.valueOf(setRecordDeviceVolume(nativeHandle, volume));
    }

    /**
     * Both this method and stopPlaybackTest call the same manager stopAudioTest, so either one
     * ends a running loopback test.
     */
    void stopRecordingTest() {
        audioDeviceManager.stopAudioTest();
    }

    public void setDeviceType(int type) {
        audioDeviceManager.setDeviceType(type);
    }

    void startLoopback(int deviceType, int audioMode) {
        audioDeviceManager.startAudioTest(deviceType, audioMode, false, new AudioDeviceManager.AudioDeviceListener() {
            @Override
            public void onVolumeChanged(int vol) {

            }
        });
    }

    /**
     * This native test is separate from the manager loopback test and is ended by stopDeviceTest,
     * not by the stop*Test methods.
     */
    public QResult startDeviceTest(String audioDeviceId, String audioTestFile) {
        return QResult.valueOf(startAudioDeviceTest(nativeHandle, audioDeviceId, audioTestFile));
    }

    void stopPlaybackTest() {
        audioDeviceManager.stopAudioTest();
    }

    public QResult stopDeviceTest() {
        return QResult.valueOf(stopAudioDeviceTest(nativeHandle));
    }
}
