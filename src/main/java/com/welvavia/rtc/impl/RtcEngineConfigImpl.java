/*
 * Collects engine start-up settings in one mutable object. Callers fill it through public setters,
 * and the getters marked @CalledFromNative expose each value, including the video encoder and
 * decoder factories and a capture listener. The nested enums pair each audio-processing,
 * audio-layer and log-level option with the int that the matching int field stores, and several
 * fields take their initial value from those enums through getValue(). Setters store values as
 * given with no range or null checks, so a caller can set an int that matches no enum constant.
 */
package com.welvavia.rtc.impl;

import label.CalledFromNative;
import label.Label;

import video.pano.CaptureCallbacks;
import video.pano.VideoDecoderFactory;
import video.pano.VideoEncoderFactory;

public class RtcEngineConfigImpl {
    /**
     * Each audio layer constant carries the int kept in audioLayer. setAudioLayer takes an int, so
     * callers pass getValue(); for example, kAndroidAAudioAudio becomes 4.
     */
    public enum RTCAudioLayer {
        kPlatformDefaultAudio(0),
        kAndroidOpenSLAudio(1),
        kAndroidJavaAudio(2),
        kAndroidJavaInputAndOpenSLESOutputAudio(3),
        kAndroidAAudioAudio(4),
        kAndroidJavaInputAndAAudioOutputAudio(5);

        /**
         * getValue returns the number fixed in the constructor, not ordinal(). The two match in
         * every enum in this class, but only getValue reflects the declared numbers.
         */
        private final int value;
        RTCAudioLayer(int value) {
            this.value = value;
        }
        public int getValue() { return value; }
    }

    /**
     * Values for audioAecType; the field starts at kAudioAecDefault, which is 1.
     */
    public enum RTCAudioAecType {
        kAudioAecOff(0),

        kAudioAecDefault(1),

        kAudioAecSoftware(2),

        kAudioAecBuiltIn(3);

        private final int value;
        RTCAudioAecType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Values for audioSoftwareAecMode, whose starting value of 3 equals kAudioSoftwareAEC here,
     * although that field is not initialised from this enum.
     */
    public enum RTCAudioSoftwareAecType{
        kAudioSoftwareAecOff(0),

        kAudioSoftwareAecDefault(1),

        kAudioSoftwareAEC3(2),

        kAudioSoftwareAEC(3),

        kAudioSoftwareAECM(4);


        private final int value;
        RTCAudioSoftwareAecType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Values for audioAgcType, which starts at kAudioAgcDefault, which is 1.
     */
    public enum RTCAudioAgcType {
        kAudioAgcOff(0),

        kAudioAgcDefault(1),

        kAudioAgcSoft(2),

        kAudioAgcBuiltIn(3),

        kAudioAgcSoftWithBuiltIn(4);
        private final int value;
        RTCAudioAgcType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Values for audioNsType, which starts at kAudioNsDefault, which is 1.
     */
    public enum RTCAudioNsType {
        kAudioNsOff(0),

        kAudioNsDefault(1),

        kAudioNsSoft(2),

        kAudioNsBuiltIn(3),

        kAudioNsSoftWithBuiltIn(4);

        private final int value;
        RTCAudioNsType(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Values for audioNsLevel, which starts at kAudioNsLvlDefault, which is 0.
     */
    public enum RTCAudioNsLevel {

        kAudioNsLvlDefault(0),

        kAudioNsLvlLow(1),

        kAudioNsLvlMid(2),

        kAudioNsLvlHigh(3),

        kAudioNsLvlVeryHigh(4);
        private final int value;
        RTCAudioNsLevel(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    /**
     * Values for logLevel, which starts at INFO, which is 3.
     */
    public enum RTCLogLevel{
        FATAL(0),

        ERROR(1),

        WARNING(2),

        INFO(3),

        VERBOS(4),

        DEBUG(5);

        private final int value;
        RTCLogLevel(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    public static final int NONE = 0;
    public static final int AUDIO_PROFILE_SPEECH = 1;
    public static final int AUDIO_PROFILE_DEFAULT = 4;
    public static final int VIDEO_PROFILE_DEFAULT = 8;
    public static final int SAMPLE_RATE_DEFAULT = 4;
    public static final int CHANNEL_PROFILE_LIVE = 2;
    public static final int SCENARIO_DEFAULT = 6;
    public static final int VIDEO_ROTATION_DEFAULT = 7;
    public static final int INVALID_VALUE = -1;
    public static final int CODEC_DEFAULT = 8;
    public static final int VIDEO_MIRROR_OFF = 9;
    public static final int LOG_LEVEL_DEFAULT = 3;
    public static final int LOG_LEVEL_ERROR = 3;
    public static final int LOG_LEVEL_WARNING = 3;
    public static final int AUDIO_LAYER_PLATFORM_DEFAULT = 0;
    public static final int AUDIO_LAYER_OPENSL = 1;
    public static final int AUDIO_LAYER_AAUDIO_OUTPUT = 5;
    public static final int AUDIO_AEC_DEFAULT = 1;
    public static final int AUDIO_AGC_OFF = 0;
    public static final int AUDIO_AGC_DEFAULT = 5;
    public static final int AUDIO_NS_DEFAULT = 2;


    @CalledFromNative
    @Label
    public String getAppId() {
        return appId;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Null until setAppId runs; nothing in this class checks that it was set before the getter is
     * called.
     */
    private String appId;

    @CalledFromNative
    @Label
    public String getAppToken() {
        return appToken;
    }


    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    private String appToken;

    @CalledFromNative
    @Label
    public String getRootDirectory() {
        return rootDirectory;
    }


    public void setRootDirectory(String directory) {
        this.rootDirectory = directory;
    }

    private String rootDirectory;

    @CalledFromNative
    @Label
    public String getCacheDirectory() {
        return cacheDirectory;
    }


    public void setCacheDirectory(String directory) {
        this.cacheDirectory = directory;
    }

    private String cacheDirectory;

    @CalledFromNative
    @Label
    public String getCustomParams() {
        return customParams;
    }


    public void setCustomParams(String params) {
        this.customParams = params;
    }

    /**
     * The free-form strings customParams, configPath and extraInfo are stored untouched; this
     * class never parses them.
     */
    private String customParams;

    @CalledFromNative
    @Label
    public String getConfigPath() {
        return configPath;
    }


    public void setConfigPath(String path) {
        this.configPath = path;
    }

    private String configPath;

    @CalledFromNative
    @Label
    public String getExtraInfo() {
        return extraInfo;
    }


    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    private String extraInfo;

    @CalledFromNative
    @Label
    public int getTimeoutMs() {
        return timeoutMs;
    }


    public void setTimeoutMs(int ms) {
        this.timeoutMs = ms;
    }

    /**
     * 0 unless set; the getter returns whatever int was stored, including negative ones.
     */
    private int timeoutMs = 0;

    @CalledFromNative
    @Label
    public boolean getAutoSubscribe() {
        return autoSubscribe;
    }


    public void setAutoSubscribe(boolean value) {
        this.autoSubscribe = value;
    }

    /**
     * Has no initializer, so it is false until setAutoSubscribe is called.
     */
    private boolean autoSubscribe;

    @CalledFromNative
    @Label
    public int getMediaMode() {
        return mediaMode;
    }


    public void setMediaMode(int mode) {
        this.mediaMode = mode;
    }

    /**
     * mediaMode and videoCodecType are plain ints starting at 0, and no enum in this class belongs
     * to them.
     */
    private int mediaMode = 0;

    @CalledFromNative
    @Label
    public int getAudioAecType() {
        return audioAecType;
    }


    public void setAudioAecType(int aecMode) {
        this.audioAecType = aecMode;
    }

    /**
     * Initialised from the enum, so the starting value follows kAudioAecDefault's number if that
     * constant changes.
     */
    private int audioAecType = RTCAudioAecType.kAudioAecDefault.getValue();

    @CalledFromNative
    @Label
    public int getAudioAgcType() {
        return audioAgcType;
    }


    public void setAudioAgcType(int agcMode) {
        this.audioAgcType = agcMode;
    }

    private int audioAgcType = RTCAudioAgcType.kAudioAgcDefault.getValue();

    @CalledFromNative
    @Label
    public int getAudioNsType() {
        return audioNsType;
    }


    public void setAudioNsType(int nsMode) {
        this.audioNsType = nsMode;
    }

    private int audioNsType = RTCAudioNsType.kAudioNsDefault.getValue();

    @CalledFromNative
    @Label
    public int getAudioNsLevel() {
        return audioNsLevel;
    }


    public void setAudioNsLevel(int nslevel) {
        this.audioNsLevel = nslevel;
    }

    /**
     * Starts at 0, which is kAudioNsLvlDefault, the only level whose value is zero.
     */
    private int audioNsLevel = RTCAudioNsLevel.kAudioNsLvlDefault.getValue();

    @CalledFromNative
    @Label
    public int getAudioLayer() {
        return audioLayer;
    }


    public void setAudioLayer(int audioLayerType) {
        this.audioLayer = audioLayerType;
    }

    private int audioLayer = RTCAudioLayer.kPlatformDefaultAudio.getValue();


    @CalledFromNative
    @Label
    public int getMaxFrameRate() {
        return maxFrameRate;
    }


    public void setMaxFrameRate(int maxFrameRate) {

        this.maxFrameRate = maxFrameRate;
    }

    /**
     * Starts at 7 unless setMaxFrameRate is called; the setter accepts any int.
     */
    private int maxFrameRate = 7;


    @CalledFromNative
    @Label
    public int getVideoCodecType() {
        return videoCodecType;
    }


    public void setVideoCodecType(int preferredCodecType) {

        this.videoCodecType = preferredCodecType;
    }

    private int videoCodecType = 0;


    @CalledFromNative
    @Label
    public int getAudioSoftwareAecMode() {
        return audioSoftwareAecMode;
    }


    public void setAudioSoftwareAecMode(int audioSoftwareAecMode) {

        this.audioSoftwareAecMode = audioSoftwareAecMode;
    }

    private int audioSoftwareAecMode = 3;


    @CalledFromNative
    @Label
    public VideoDecoderFactory getVideoDecoderFactory() {
        return videoDecoderFactory;
    }


    public void setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {

        this.videoDecoderFactory = videoDecoderFactory;
    }

    /**
     * The factory references stay null until set, and the config keeps the caller's objects by
     * reference without copying them.
     */
    private VideoDecoderFactory videoDecoderFactory;

    @CalledFromNative
    @Label
    public CaptureCallbacks.CaptureListener getEventHandler() {
        return eventHandler;
    }

    public void setEventHandler(CaptureCallbacks.CaptureListener handler) {
        this.eventHandler = handler;
    }

    /**
     * Held like the factories: stored by reference, and null until setEventHandler runs.
     */
    private CaptureCallbacks.CaptureListener eventHandler;


    @CalledFromNative
    @Label
    public VideoEncoderFactory getVideoEncoderFactory() {
        return videoEncoderFactory;
    }


    public void setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {

        this.videoEncoderFactory = videoEncoderFactory;
    }

    private VideoEncoderFactory videoEncoderFactory;


    @CalledFromNative
    @Label
    public int getLogLevel() {
        return logLevel;
    }


    public void setLogLevel(int rtclogLevel) {
        this.logLevel = rtclogLevel;
    }

    /**
     * Starts at RTCLogLevel.INFO, stored as its int 3.
     */
    private int logLevel = RTCLogLevel.INFO.getValue();


    public String getExtraParameters() {
        return extraParameters;
    }


    public void setExtraParameters(String extraParameters) {

        this.extraParameters = extraParameters;
    }

    private String extraParameters;

}
