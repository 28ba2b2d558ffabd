package com.welvavia.rtc.api;

import android.content.Context;

import com.welvavia.rtc.impl.RtcEngineImpl;

import java.util.List;

import video.pano.rtc.base.util.d_2;

/**
 * The core entry point of the Rtc APIs.
 * <p>
 * Before you invoke any other method you must create the engine first via {@link #create(EngineConfig)}.
 * Only one engine instance exists per process.
 * <p>
 * After you finished using the SDK, invoke {@link #destroy()} to release the engine instance.
 */
public abstract class RtcEngine {
    /**
     * The single process-wide engine. create fills it, destroy clears it, and getInstance throws
     * while it is null.
     */
    private static RtcEngineImpl instance;

    /**
     * Static and independent of the instance, so it can be called before create.
     */
    public static List<String> listDevices(Context context) {
        return d_2.h(context);
    }

    /**
     * Creates the RTC engine instance, or initializes the existing instance again with the given config.
     *
     * @param config The RTC engine config.
     * @return the engine, or null if the config has no context or the engine cannot be initialized.
     * @throws Exception if engine create had exceptions.
     */
    public static RtcEngine create(EngineConfig config) throws Exception {
        // A null config throws NullPointerException here. A config without a context yields null.
        if (config.context == null) {
            return null;
        }
        // The native library is loaded before any engine is built. A load failure therefore
        // returns null and leaves instance untouched.
        if (!RtcEngineImpl.loadLibrary()) {
            return null;
        }
        // Later calls reuse the existing engine. Only the first config reaches the constructor,
        // while every config goes to initialize.
        if (instance == null) {
            instance = new RtcEngineImpl(config);
        }
        // On failure null is returned, but the engine stays in instance. getInstance still returns
        // it, and the next create tries initialize again.
        if (instance.initialize(config) != Constants.QResult.OK) {
            return null;
        }
        return instance;
    }


    /**
     * Destroys the RTC engine instance.
     */
    public static void destroy() {
        // A second call, or a call before create, does nothing. After this, getInstance throws
        // until create runs again.
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * Get the instance of {@link RtcEngine}.
     *
     * @return The instance of RTC Engine.
     * @throws IllegalStateException if the engine instance is not created yet.
     */
    public static RtcEngine getInstance() {
        if (instance == null)
            throw new IllegalStateException("You must init before calling this method!");
        return instance;
    }

    /**
     * All instance methods below are abstract; the engine returned by create supplies them.
     */
    public abstract String getSdkVersion();

    public abstract Constants.DeviceRating getDeviceRating();

    public abstract Constants.QResult setLogPath(String logPath);

    public abstract Constants.QResult setLogLevel(int level);

    public abstract WhiteboardController getMediaPlayer();

    public abstract WhiteboardController createMediaPlayer(String path);

    public abstract Constants.QResult startLogging();

    public abstract Constants.QResult selectCamera(String deviceId);

    public abstract Constants.QResult startPreview2();

    public abstract Constants.QResult stopPreview2();

    /**
     * Join a RTC Channel with the specified channel name and token.
     *
     * @param channelName name of the channel to join.
     * @param token       token to be used to join.
     * @param userId      user id to join
     * @param options     Extended options.
     */
    public abstract Constants.QResult joinChannel(String channelName, String token, long userId, PublishOptions options);

    public abstract AudioDeviceController getMediaManager();

    public abstract DeviceManager getDeviceManager();

    public abstract VideoManager getVideoManager();

    public abstract boolean isConnected();

    public abstract CameraControl getCameraControl(String cameraId);

    public abstract Constants.QResult pauseLocalVideo();

    public abstract Constants.QResult resumeLocalVideo();

    public abstract Constants.QResult setAudioEqualizationMode(
            Constants.AudioEqualizationMode mode);

    public abstract Constants.QResult enableAudioVolumeIndication(RtcAudioIndication indication, int smooth);

    public abstract Constants.QResult setAudioReverbMode(Constants.AudioReverbMode mode);

    public abstract Constants.QResult registerMediaProcessor(String deviceId, Constants.MediaProcessorType type, Object processor, Object options);

    public abstract Constants.QResult setOption(String key, Constants.PanoOptionType type, Object value);

    public abstract MessageService getMessageService();

    public abstract Constants.QResult kickUser(long userUid);

    public abstract Constants.QResult setLocalAudioMuted(boolean mute);

    public abstract Constants.QResult stopLocalAudio();

    public abstract Constants.QResult setPlaybackVolume(float volume);

    public abstract int getPlaybackVolume();

    public abstract Constants.QResult sendMetaData(byte[] data);

    public abstract Constants.QResult setLocalRenderer(IVideoRender render);

    public abstract Constants.QResult setLocalVideoMuted(boolean mute);

    /**
     * Enable a media processor.
     */
    public abstract Constants.QResult enableMediaProcessor(
            Constants.MediaProcessorType type, Object processor, Object param);

    public abstract Constants.QResult setMediaListener(MediaEventListener cb);

    public abstract Constants.QResult muteAllRemoteAudio(boolean mute);

    public abstract Constants.QResult setGlobalOption(Constants.PanoOptionType type,
                                                      Object value);

    public abstract Constants.QResult setRecordingVolume(int volumePercent);

    public abstract Constants.QResult stopRecording();

    public abstract Constants.QResult startRecording();

    public abstract Constants.QResult resumeRecording();

    public abstract Constants.QResult setRemoteVideoProfile(long userId, Constants.VideoProfileType profile);

    /**
     * Set the video profile.
     *
     * @param profile  The video profile.
     * @param isScreen true: screen stream, false: camera stream.
     */
    public abstract Constants.QResult setVideoProfile(
            Constants.VideoProfileType profile, boolean isScreen);

    /**
     * Set profile of screen stream
     *
     * @param profile   Profile of screen stream.
     * @param isDualLow Whether it is the low stream of dual stream.
     */
    public abstract Constants.QResult setScreenProfile(
            Constants.VideoProfileType profile, boolean isDualLow);

    public abstract Constants.QResult setVideoFrameRateType(Constants.VideoFrameRateType fps);

    /**
     * SnapshotOptions defaults to JPEG without a timestamp.
     */
    public abstract Constants.QResult takeSnapshot(String filePath, long userId,
                                                   SnapshotOptions options);

    public abstract Constants.QResult enableEncryption(boolean enable);

    public abstract Constants.QResult startScreenCapture();

    public abstract Constants.QResult stopScreenCapture();

    public abstract Constants.QResult startLiveStream();

    public abstract Constants.QResult stopLiveStream();

    public abstract Constants.QResult enableAudio(boolean enabled);

    public abstract Constants.QResult enableLocalAudio(boolean enabled);

    public abstract int getCameraCount();

    public abstract Constants.QResult sendFeedback(FeedbackInfo feedback);

    public abstract QualityReporter getNetworkQuality();

    /**
     * DualStreamConfig defaults to disabled with the Standard profile.
     */
    public abstract Constants.QResult setDualStreamMode(boolean dualMode, DualStreamConfig streamConfig);

    public abstract AudioMixer getAudioMixer();

    public abstract AudioFrameSink getVideoRawData();

    public abstract AudioFrameProcessor getAudioRawData();

    public abstract Constants.QResult unsubscribeRemoteVideo(long userId);

    public abstract Constants.QResult setRemoteRenderer(long userId, IVideoRender render);

    public abstract Constants.QResult removeRemoteRenderer(long userId, IVideoRender render);

    public abstract Constants.QResult muteRemoteAudio(long userid);

    public abstract Constants.QResult muteRemoteVideoStream(long userId);

    public abstract SubscriptionManager getSubscriptionManager();

    public abstract Constants.QResult subscribeRemoteVideo(long userId);

    public abstract long getServerTime();

    public abstract Constants.QResult unmuteRemoteAudio(long userid);

    public abstract AnnotationManager getAnnotationManager();

    public abstract int getVideoStreamCount();

    public abstract int getConnectionState();

    /**
     * Plain holder passed to sendFeedback. includeLog defaults to false and the strings to null.
     */
    public static final class FeedbackInfo {
        public Constants.FeedbackType type;
        public String contact;
        public String description;
        public boolean includeLog;
        public String logPath;
        public String extra;
    }
}
