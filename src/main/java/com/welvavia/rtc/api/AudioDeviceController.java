/*
 * Declares the audio device operations: reading playout and recording levels and volumes, setting
 * both volumes, switching speakerphone, earpiece or output device, and muting the microphone, with
 * each setter returning a QResult.
 */
package com.welvavia.rtc.api;

public interface AudioDeviceController {
    int getPlayoutLevel();

    int getRecordVolume();

    int getPlayoutVolume();

    Constants.QResult setSpeakerphoneOn(boolean on);

    Constants.QResult setPlayoutVolume(int volume);

    Constants.QResult setEarpieceEnabled(boolean enabled);

    int getRecordingLevel();

    Constants.QResult setAudioDevice(Constants.AudioDevice device);

    Constants.QResult setMicrophoneMuted(boolean muted);

    boolean isSpeakerphoneOn();

    Constants.QResult setRecordVolume(int volume);
}
