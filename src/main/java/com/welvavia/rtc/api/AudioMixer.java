package com.welvavia.rtc.api;

/**
 * Mixing files are named by the effectId passed to startAudioMixing. Position, pause, resume, stop
 * and the state callback use the same id. setAudioMixingVolume takes no id, so it covers mixing as
 * a whole. Audio effects take a PlaybackOptions, whose defaults start playback at volume 100
 * without looping.
 */
public interface AudioMixer {
    /**
     * Set the audio effect and audio mixing listener
     *
     * @param listener listener for audio effect and audio mixing callback
     */
    public Constants.QResult setMixingListener(final AudioMixingListener listener);

    /**
     * Sets the playback position of an audio mixing file.
     *
     * @param effectId   The mixing id of the audio mixing file.
     * @param positionMs The playback position (ms) to be set.
     */
    public Constants.QResult setAudioMixingPosition(long effectId, long positionMs);

    /**
     * Start playing the audio mixing file.
     *
     * @param effectId The ID of the audio mixing file.
     * @param filePath The audio mixing file.
     */
    public Constants.QResult startAudioMixing(long effectId, String filePath);

    /**
     * Stop playing the audio mixing file.
     *
     * @param effectId The ID of the audio mixing file.
     */
    public Constants.QResult stopAudioMixing(long effectId);

    /**
     * Pause playing the audio mixing file.
     *
     * @param effectId The ID of the audio mixing file.
     */
    public Constants.QResult pauseAudioMixing(long effectId);

    /**
     * Get the playback duration of the audio mixing file.
     *
     * @param effectId The ID of the audio mixing file.
     */
    public long getAudioMixingDuration(long effectId);

    /**
     * Get the current playback position of the audio mixing file.
     *
     * @param effectId The ID of the audio mixing file.
     */
    public long getAudioMixingPosition(long effectId);

    /**
     * Resume playing the audio mixing file.
     *
     * @param effectId The ID of the audio mixing file.
     */
    public Constants.QResult resumeAudioMixing(long effectId);

    /**
     * Adjust the volume of audio mixing.
     */
    public Constants.QResult setAudioMixingVolume(long volume);

    /**
     * Starts the local audio effect playback.
     *
     * @param effectId The ID of the audio effect.
     * @param options  The options of audio effect.
     */
    public Constants.QResult startAudioEffect(long effectId, PlaybackOptions options);

    /**
     * Update options of the local audio effect playback.
     *
     * @param effectId The ID of the audio effect.
     * @param options  The options of audio effect.
     */
    public Constants.QResult updateAudioEffect(long effectId, PlaybackOptions options);

    /**
     * Interface for audio effect and audio mixing events.
     */
    public interface AudioMixingListener {

        /**
         * Occurs when the state of a audio mixing file changes.
         *
         * @param effectId The mixing id of the audio mixing file.
         * @param state    The audio file mixing state.
         */
        void onAudioMixingStateChanged(long effectId, Constants.AudioMixingState state);
    }
}
