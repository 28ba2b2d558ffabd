/*
 * Mutable audio-effect settings taken by startAudioEffect and updateAudioEffect; fields start at
 * the values shown.
 */
package com.welvavia.rtc.api;

/**
 * Playback options of audio effect
 */
public class PlaybackOptions {
    public boolean enabled = true;
    public int volume = 100;
    public boolean autoStart = true;
    public int playbackRate = 100;
    public int mode = 1;

    public boolean cyclic = false;
}
