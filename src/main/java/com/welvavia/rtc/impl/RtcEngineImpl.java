/*
 * Wraps one native real-time engine, addressed by a long handle, behind the public RtcEngine API.
 * The constructor loads stored settings, builds an Android configuration and creates the native
 * engine, along with helper managers that all share that handle; initialize() then sends app
 * settings and registers this object as the native callback target. Public calls mostly convert
 * enums to ints, call a native method with the handle and map the int result back through
 * QResult.valueOf. Native callbacks come in through the RtcEngineCallbackImpl methods, which
 * convert ints to Constants enums and pass them to the current listener when one is set. Join
 * state, the Wi-Fi lock, the stream-0 record in the video stream manager and per-camera filter
 * parameters are kept in step across join, leave, camera start and camera switch, and
 * releaseEngine() tears all of this down and sets the handle back to 0.
 */
package com.welvavia.rtc.impl;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.welvavia.rtc.api.AnnotationManager;
import com.welvavia.rtc.api.AudioDeviceController;
import com.welvavia.rtc.api.AudioFrameProcessor;
import com.welvavia.rtc.api.AudioFrameSink;
import com.welvavia.rtc.api.AudioMixer;
import com.welvavia.rtc.api.CameraControl;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.DeviceManager;
import com.welvavia.rtc.api.DualStreamConfig;
import com.welvavia.rtc.api.EngineConfig;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.MediaEventListener;
import com.welvavia.rtc.api.MessageService;
import com.welvavia.rtc.api.PublishOptions;
import com.welvavia.rtc.api.QualityReporter;
import com.welvavia.rtc.api.RemoteControlView;
import com.welvavia.rtc.api.RtcAudioExProcessor;
import com.welvavia.rtc.api.RtcAudioIndication;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineListener;
import com.welvavia.rtc.api.RtcView;
import com.welvavia.rtc.api.SnapshotOptions;
import com.welvavia.rtc.api.SubscriptionManager;
import com.welvavia.rtc.api.TextureConfig;
import com.welvavia.rtc.api.VideoManager;
import com.welvavia.rtc.api.VideoProcessor;
import com.welvavia.rtc.api.WhiteboardController;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import pano.support.PanoConfig;
import pano.support.PanoSdkHolder;
import app.context.AppContextHolder;
import rtc.options.AudioFormat;
import rtc.options.BuiltinOptions;
import rtc.options.BuiltinTransformOption;
import rtc.options.EnhanceOptions;
import rtc.options.FrameInfo;
import rtc.options.SmoothingOptions;

import video.pano.CaptureCallbacks;
import video.pano.VideoDecoderFactory2;
import video.pano.VideoEncoderFactory2;
import video.pano.VideoSink;
import video.pano.rtc.audio.AudioDeviceManager;
import video.pano.rtc.base.thread.ThreadUtils;
import video.pano.rtc.base.util.DeviceIdProvider;
import video.pano.rtc.base.util.NetworkChangeListener;
import video.pano.rtc.base.util.NetworkChangeReceiver;
import video.pano.rtc.base.util.NetworkUtils;
import video.pano.rtc.base.util.PermissionUtils;
import video.pano.rtc.impl.GestureHandler;
import video.pano.rtc.impl.PLogger;
import video.pano.rtc.impl.RtcAndroidConfig;
import video.pano.rtc.impl.screen.PanoScreenCaptureAssistantActivity;
import video.pano.rtc.impl.screen.PermissionResultListener;
import video.pano.rtc.video.VideoCapabilities;

public class RtcEngineImpl extends RtcEngine implements RtcEngineCallbackImpl, AudioDeviceManager.AudioDeviceListener, NetworkChangeListener, RtcAudioIndication, PermissionResultListener {
    private static final String TAG = "[pano]";
    /**
     * Caches whether System.loadLibrary succeeded. It starts false and stays false after a failed
     * attempt, so ensureNativeLoaded tries to load again on its next call.
     */
    private static boolean nativeLoaded = false;
    /**
     * Registered with the native engine as the stats observer in initEngine. releaseEngine
     * unregisters it by passing null, and setMediaEventListener only swaps the observer it
     * forwards to.
     */
    private final JsonStatsReporter statsReporter = new JsonStatsReporter();
    /**
     * One config object is reused for every join. joinChannel overwrites its key, account and
     * subscribe fields before each joinChannelInternal call, so values from an earlier join do not
     * carry over.
     */
    private final RtcChannelConfigImpl channelConfig = new RtcChannelConfigImpl();
    /**
     * Created in the constructor but not acquired there. onAudioDeviceState acquires it on a
     * confirmed join, and releaseWifiLock frees it on leave, on connection loss and in
     * releaseEngine.
     */
    private final WifiManager.WifiLock wifiLock;
    /**
     * Stays 0 until initEngine stores the native handle, and is set back to 0 by releaseEngine.
     * Every native call and every manager built in initEngine uses this value.
     */
    private long engineHandle;
    /**
     * Only onAudioDeviceState sets this to true, and only for an OK result. onWarning and
     * startRecording clear it, and while it is true joinChannel returns InvalidState.
     */
    private boolean joined = false;
    /**
     * Assigned from config.eventHandler in initialize. Until then it is null, and every callback
     * that checks it drops its event.
     */
    private RtcEngineListener listener;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Keyed by whiteboard id. At construction it holds a "default" entry only when the native side
     * reports whiteboard support; selectCamera adds further ids.
     */
    private Map<String, WhiteboardImpl> whiteboards;
    /**
     * The whiteboard returned by getMediaPlayer. It is null when whiteboards are unsupported, and
     * selectCamera replaces it after a successful native switch.
     */
    private WhiteboardImpl whiteboard;
    private PanoAnnotationMgrImpl annotationManager;
    private RtcAudioMixingMgrImpl audioMixingManager;
    private RtcNetworkMgrImpl networkManager;
    private ExternalAudioRecorderImpl audioRecorder;
    private ExternalAudioPlayerImpl audioPlayer;
    private RtcAudioDeviceMgrImpl audioDeviceMgr;
    private RtcVideoStreamMgrImpl videoStreamMgr;
    private RtcVideoDeviceMgrImpl videoDeviceMgr;
    private RtcMessageServiceImpl messageService;
    private RtcRemoteControllerImpl remoteController;
    private VideoFilterManagerImpl filterManager;
    /**
     * The caller's indication object from enableAudioVolumeIndication. The native side is given
     * this engine instead, and onAudioFrame relays each frame here.
     */
    private RtcAudioIndication audioIndication;
    /**
     * After setupDefaultCachePath this is an absolute path ending in "/mango/", or null if that
     * directory could not be created. setupWhiteboard checks for null.
     */
    private String cachePath = "";
    /**
     * Caches one camera control per device id, created on demand by getCameraControl and emptied
     * in releaseEngine.
     */
    private HashMap<String, RtcCameraManagerImpl> cameraManagers = new HashMap<>();
    /**
     * Copy of audioPlayer.isEnabled() taken at each successful join. While it is true, neither the
     * join nor onAudioRouteChanged applies an audio mode.
     */
    private boolean externalPlayerEnabled = false;
    private Constants.AudioAecType audioAecType = Constants.AudioAecType.Default;
    private int logLevel = 0;
    private Constants.VideoHwAccelerationType hwAcceleration = Constants.VideoHwAccelerationType.None;
    /**
     * Starts at 3. loadEngineSettings then replaces it with the stored preference, and
     * onAudioRouteChanged may change it again.
     */
    private int audioMode = 3;
    /**
     * Together with hwDecoderSetting, this only has an effect in resolveHwAcceleration. The exact
     * string "false" turns the hardware path off, while null, "" or any other value leaves it as
     * requested.
     */
    private String hwEncoderSetting;
    private String hwDecoderSetting;
    private long localUid = 0;
    private long remoteScreenUid = 0;
    /**
     * Tracks which lens the local camera is using. setScreenProfile sets it after a successful
     * start, and startLiveStream reads the native position and flips it after a successful switch.
     */
    private boolean frontCamera = true;
    private String sdkVersion = "";
    /**
     * Shared by every gesture handler that kickUser attaches, so a double tap continues from the
     * last ratio chosen on any screen-share view.
     */
    private IVideoRender.ScalingRatio scalingRatio = IVideoRender.ScalingRatio.SCALE_RATIO_FIT;
    /**
     * Created lazily by setRemoteRenderer and used as the screen-share sink in kickUser.
     * unmuteRemoteAudio sets it back to null, so the next screen subscription needs
     * setRemoteRenderer again.
     */
    private ProxyVideoRender remoteScreenRender;
    /**
     * When true, createAndroidConfig passes the PanoSdkHolder client to the config and codec
     * factories; when false it passes null.
     */
    private boolean logEnabled;

    /**
     * Order matters here. loadEngineSettings and createAndroidConfig read PanoConfig.appContext,
     * so they run after PanoConfig.init. createAndroidConfig reads the hardware settings that
     * loadEngineSettings stores. initEngine's whiteboard setup reads cachePath, so
     * setupDefaultCachePath must run before it.
     */
    public RtcEngineImpl(EngineConfig config) throws Exception {
        // Everything created below, including the network receiver and the Wi-Fi lock, is built
        // from this application context rather than from the caller's context.
        Context ctx = config.context.getApplicationContext();
        engineHandle = 0;

        PLogger.initLogDir(ctx);
        sdkVersion = nativeGetSdkVersion();
        PermissionUtils.logMissingPermissions(ctx);

        AppContextHolder.init(ctx);
        PanoConfig.init(ctx);
        loadEngineSettings();

        audioAecType = config.aecType;
        logLevel = config.logLevel;
        // Legacy audio forces hardware acceleration to Both and ignores config.hwAccelerationType.
        // initialize applies the same rule, so its comparison with hwAcceleration sees equal
        // values when the config has not changed.
        if (config.enableLegacyAudio) {
            hwAcceleration = Constants.VideoHwAccelerationType.Both;
        } else {
            hwAcceleration = config.hwAccelerationType;
        }

        logEnabled = config.enableLog;
        setupDefaultCachePath(ctx);

        RtcAndroidConfig androidConfig = createAndroidConfig();
        initEngine(ctx, androidConfig);
        // The lock is created only after the native engine exists. Because the field is final it
        // must be assigned in the constructor, and it is held from the first confirmed join
        // onward.
        WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "PanoRtcWifiLock");
        setAndroidInfo(Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, Build.BOARD);
    }

    /**
     * Scans the enum for the first constant whose getValue matches and returns it. Any code with
     * no match, such as an unexpected value from the native side, becomes Unavailable. The
     * converters below follow the same pattern and differ only in their fallback constant.
     */
    static Constants.DeviceRating toDeviceRating(int value) {
        Constants.DeviceRating ret = Constants.DeviceRating.Unavailable;
        for (Constants.DeviceRating dr : Constants.DeviceRating.values()) {
            if (dr.getValue() == value) {
                ret = dr;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched code falls back to Success, so the subscribe callbacks report an unknown native
     * state as a success.
     */
    static Constants.MediaSubscribeResult toMediaSubscribeResult(int value) {
        Constants.MediaSubscribeResult ret = Constants.MediaSubscribeResult.Success;
        for (Constants.MediaSubscribeResult dr : Constants.MediaSubscribeResult.values()) {
            if (dr.getValue() == value) {
                ret = dr;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched capture state code becomes Unknown.
     */
    static Constants.VideoCaptureState toVideoCaptureState(int value) {
        Constants.VideoCaptureState ret = Constants.VideoCaptureState.Unknown;
        for (Constants.VideoCaptureState state : Constants.VideoCaptureState.values()) {
            if (state.getValue() == value) {
                ret = state;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched device state code becomes Removed.
     */
    private Constants.VideoDeviceState toVideoDeviceState(int value) {
        Constants.VideoDeviceState ret = Constants.VideoDeviceState.Removed;
        for (Constants.VideoDeviceState state : Constants.VideoDeviceState.values()) {
            if (state.getValue() == value) {
                ret = state;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched device type code becomes Unknown.
     */
    private Constants.VideoDeviceType toVideoDeviceType(int value) {
        Constants.VideoDeviceType ret = Constants.VideoDeviceType.Unknown;
        for (Constants.VideoDeviceType type : Constants.VideoDeviceType.values()) {
            if (type.getValue() == value) {
                ret = type;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched profile code becomes HD720P, so onFirstDecodedFrame always reports some
     * profile.
     */
    static Constants.VideoProfileType toVideoProfileType(int value) {
        Constants.VideoProfileType ret = Constants.VideoProfileType.HD720P;
        for (Constants.VideoProfileType type : Constants.VideoProfileType.values()) {
            if (type.getValue() == value) {
                ret = type;
                break;
            }
        }
        return ret;
    }

    /**
     * Creates the native engine and binds every helper manager to its handle, so they all drive
     * the same engine. The network receiver is registered last, after engineHandle is set, because
     * its callback onNetworkChanged sends the change to the native engine through that handle.
     */
    private void initEngine(Context context, RtcAndroidConfig config) {
        long handle = createRtcEngine(context, config);
        this.engineHandle = handle;
        setMediaStatsObserver(handle, this.statsReporter);
        // Gives the page factory a static copy of the handle; releaseEngine sets it back to 0.
        PanoCoursePageFactory.setNativeHandle(handle);

        this.whiteboards = new HashMap<>();
        // Without native whiteboard support, whiteboard and annotationManager stay null,
        // getMediaPlayer and getAnnotationManager return null, and createMediaPlayer returns null
        // for any id.
        if (nativeWhiteboardSupported()) {
            WhiteboardImpl whiteboard = new WhiteboardImpl(handle, "default");
            this.whiteboard = whiteboard;
            setupWhiteboard(whiteboard);
            this.whiteboards.put("default", whiteboard);
            this.annotationManager = new PanoAnnotationMgrImpl(handle);
        }

        this.audioMixingManager = new RtcAudioMixingMgrImpl(handle);
        this.networkManager = new RtcNetworkMgrImpl(handle);
        this.audioRecorder = new ExternalAudioRecorderImpl(handle);
        this.audioPlayer = new ExternalAudioPlayerImpl(handle);
        this.audioDeviceMgr = new RtcAudioDeviceMgrImpl(handle);
        // The filter manager is built from the config's listener rather than the handle. It must
        // exist before the video stream manager, which is given it on the next line.
        this.filterManager = new VideoFilterManagerImpl(config.getListener());
        this.videoStreamMgr = new RtcVideoStreamMgrImpl(handle, this.filterManager);
        this.videoDeviceMgr = new RtcVideoDeviceMgrImpl(handle);
        this.messageService = new RtcMessageServiceImpl(handle);
        this.remoteController = new RtcRemoteControllerImpl(handle);
        registerNetworkReceiver(context);
    }

    /**
     * After a native join that returns OK, starts audio loopback with the current mode and makes
     * sure a record for stream 0 exists. On failure, the same result is passed through
     * onAudioDeviceState as if the native side had rejected the join: joined becomes false, the
     * native leave runs, the playback test stops and the listener gets onPublishResult.
     */
    private Constants.QResult joinChannelInternal(String channelId, long uid) {
        int res = joinChannel(this.engineHandle, channelId, uid, this.channelConfig);
        Constants.QResult ret = Constants.QResult.valueOf(res);
        if (ret == Constants.QResult.OK) {
            if (this.audioDeviceMgr != null) {
                // Taken at each join, so enabling the external player only takes effect at the
                // next successful join.
                this.externalPlayerEnabled = this.audioPlayer.isEnabled();
                // An external player takes over playback, so no audio mode is applied
                int audioMode = this.externalPlayerEnabled ? -1 : this.audioMode;
                // Skipped once releaseEngine has set audioDeviceMgr to null.
                this.audioDeviceMgr.startLoopback(0, audioMode);
            }

            // Stream 0 is the local camera stream throughout this class. Its record is created
            // here on the first join so that setScreenProfile and startLiveStream have a
            // deviceName to update.
            RtcVideoStreamMgrImpl.StreamInfo info = this.videoStreamMgr.getStream(0);
            if (info == null) {
                info = new RtcVideoStreamMgrImpl.StreamInfo();
                info.streamId = 0;
                this.videoStreamMgr.putStream(0, info);
            }
        } else {
            onAudioDeviceState(res);
        }
        return ret;
    }

    /**
     * Walks the camera2 ids in order and returns the first one whose LENS_FACING matches the
     * requested side. Cameras with no facing value or an external lens are skipped. For example,
     * with id "0" facing back and id "1" facing front, front=true returns "1". It returns "" when
     * no camera matches, the manager is missing or a lookup throws.
     */
    private String getCameraId(boolean front) {
        Context context = PanoConfig.appContext;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            try {
                for (String id : manager.getCameraIdList()) {
                    CameraCharacteristics cc = manager.getCameraCharacteristics(id);
                    Integer facing = cc.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && ((facing == CameraCharacteristics.LENS_FACING_FRONT && front) || (facing == CameraCharacteristics.LENS_FACING_BACK && !front))) {
                        return id;
                    }
                }
            } catch (Exception e) {
                PLogger.logError(TAG, "getCameraId error: " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Builds a fresh config from the current fields on every call. The constructor, initialize and
     * onAudioRouteChanged each call it to create or replace the native engine's Android settings.
     * setThreads receives logLevel and setMode receives the AEC value, as written.
     */
    private RtcAndroidConfig createAndroidConfig() {
        RtcAndroidConfig androidConfig = new RtcAndroidConfig();
        androidConfig.setThreads(this.logLevel);
        androidConfig.setMode(this.audioAecType.getValue());
        androidConfig.setContext(PanoConfig.appContext);

        // The same client object, or null, is given to the config listener and to both codec
        // factories.
        CaptureCallbacks.CaptureListener client = this.logEnabled ? PanoSdkHolder.getClient() : null;
        androidConfig.setListener(client);
        // Uses the effective type rather than the requested one. A factory is installed only when
        // that direction was requested, is not turned off by settings and is reported as
        // supported. encodeOnly and decodeOnly are each true for their own type or for Both.
        Constants.VideoHwAccelerationType type = resolveHwAcceleration();
        boolean encodeOnly = type == Constants.VideoHwAccelerationType.EncodeOnly || type == Constants.VideoHwAccelerationType.Both;
        boolean decodeOnly = type == Constants.VideoHwAccelerationType.DecodeOnly || type == Constants.VideoHwAccelerationType.Both;

        if (encodeOnly) {
            androidConfig.setEncoderFactory(new VideoEncoderFactory2(client, false, androidConfig.isEnabled()));
        }
        if (decodeOnly) {
            androidConfig.setDecoderFactory(new VideoDecoderFactory2(client));
        }

        // The effective type's int value is passed through setPriority.
        androidConfig.setPriority(type.getValue());
        androidConfig.setName(DeviceIdProvider.getDeviceId(PanoConfig.appContext));
        return androidConfig;
    }

    /**
     * Combines three inputs: the requested type, the stored "false" overrides and device support.
     * For example, a request for Both with hwEncoderSetting "false" and a supported decoder gives
     * encoderOk false and decoderOk true, so the result is DecodeOnly. If neither check passes the
     * result is None.
     */
    private Constants.VideoHwAccelerationType resolveHwAcceleration() {
        Constants.VideoHwAccelerationType type = this.hwAcceleration;
        boolean encodeEnabled = type == Constants.VideoHwAccelerationType.EncodeOnly || type == Constants.VideoHwAccelerationType.Both;
        boolean decodeEnabled = type == Constants.VideoHwAccelerationType.DecodeOnly || type == Constants.VideoHwAccelerationType.Both;
        // Engine settings can switch off hardware codecs
        if (this.hwEncoderSetting != null && this.hwEncoderSetting.equals("false")) {
            encodeEnabled = false;
        }
        if (this.hwDecoderSetting != null && this.hwDecoderSetting.equals("false")) {
            decodeEnabled = false;
        }
        boolean encoderOk = encodeEnabled && VideoCapabilities.isEncoderSupported();
        boolean decoderOk = decodeEnabled && VideoCapabilities.isDecoderSupported();
        // This starting value is the result in the one case the branches below do not change: the
        // encoder passes and the decoder does not.
        Constants.VideoHwAccelerationType result = Constants.VideoHwAccelerationType.EncodeOnly;
        if (encoderOk && decoderOk) {
            result = Constants.VideoHwAccelerationType.Both;
        } else if (!encoderOk) {
            result = decoderOk ? Constants.VideoHwAccelerationType.DecodeOnly : Constants.VideoHwAccelerationType.None;
        }
        return result;
    }

    /**
     * Every native method here throws UnsatisfiedLinkError until the library is loaded, and this
     * loads it. A success is cached in the static flag; a failure returns false and is retried on
     * the next call. The method takes no lock.
     */
    public static boolean ensureNativeLoaded() {
        if (!nativeLoaded) {
            nativeLoaded = loadNativeLibrary();
        }
        return nativeLoaded;
    }

    /**
     * Returns the handle that the other native instance methods and the managers take as their
     * first argument. The rest of the class uses 0 to mean there is no engine.
     */
    private native long createRtcEngine(Context context, RtcAndroidConfig androidConfig);

    private native void destroyRtcEngine(long handle);

    private native String getCameraDeviceId(long handle, boolean front);

    private native int getDevicePosition(long handle);

    /**
     * Receives this engine as the callback object, so native events arrive through the
     * RtcEngineCallbackImpl methods.
     */
    private native int initRtcEngine(long handle, RtcEngineConfigImpl config, RtcEngineCallbackImpl callback);

    private native int joinChannel(long handle, String channelId, long userId, RtcChannelConfigImpl channelConfig);

    private native int leaveChannel(long handle);

    private native int muteAudio(long handle);

    private native int muteVideo(long handle);

    private native String nativeGetSdkVersion();

    private static native boolean nativeWhiteboardSupported();

    private native void notifyNetworkChanged(long handle, int type);

    private native int queryDeviceRating(long handle);

    private native int sendAudioControlMessage(long handle, byte[] data);

    private native int sendFeedback(long handle, int feedbackType, String productName, String description, String contact, String extraInfo, boolean uploadLogs);

    private static native void setAndroidInfo(String release, String model, String manufacturer, String board);

    private native int setAudioEqualization(long handle, int mode);

    private native int setAudioIndication(long handle, RtcAudioIndication indication, int interval);

    private native int setAudioProfile(long handle, int sampleRate, int channels, int bitrate);

    private native int setAudioReverb(long handle, int reverbMode);

    private native int setBoolOption(long handle, int type, boolean value);

    private native int setIntOption(long handle, int type, int value);

    private native int setMediaProcessor(long handle, int processorType, RtcAudioExProcessor processor);

    private native int setMediaStatsObserver(long handle, RtcJsonStatsObserver observer);

    private native int setParameters(long handle, String parameters);

    private native int setVideoFrameRate(long handle, int frameRate);

    private native int snapshotVideo(long handle, String path, long userId, int format, boolean withTimestamp);

    private native int startAudio(long handle);

    private native int startAudioDump(long handle, String fileName, long maxSize);

    private native int startPreview(long handle, VideoSink sink, int profile, boolean front);

    private native int startScreen(long handle);

    private native int startVideo(long handle, ProxyVideoRender render, int profile, boolean front);

    private native int stopAudio(long handle);

    private native int stopAudioDump(long handle);

    private native int stopPreview(long handle);

    private native int stopScreen(long handle);

    private native int stopVideo(long handle);

    private native int subscribeAudio(long handle, long userId);

    private native int subscribeScreen(long handle, long userId, VideoSink sink);

    private native int subscribeVideo(long handle, long userId, ProxyVideoRender render, int profile);

    private native int switchCamera(long handle);

    private native int switchWhiteboard(long handle, String whiteboardId);

    private native int unmuteAudio(long handle);

    private native int unmuteVideo(long handle);

    private native int unsubscribeAudio(long handle, long userId);

    private native int unsubscribeScreen(long handle, long userId);

    private native int unsubscribeVideo(long handle, long userId);

    private native int updateAndroidConfig(long handle, RtcAndroidConfig androidConfig);

    private static native void updateNetworkType(int type);

    /**
     * Runs on the main thread when onAudioRouteChanged posts it.
     */
    private void applyAudioMode(int mode) {
        this.audioDeviceMgr.setAudioMode(mode);
    }

    /**
     * Only UnsatisfiedLinkError is caught. In that case the stack trace is printed and false is
     * returned instead of the error propagating.
     */
    private static boolean loadNativeLibrary() {
        boolean ret = false;
        try {
            System.loadLibrary("panortc");
            ret = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The view argument is ignored. The gesture handler's return value becomes the touch
     * listener's result, which tells the view whether the event was consumed.
     */
    private static boolean dispatchGestureTouch(GestureHandler handler, View view, MotionEvent event) {
        return handler.handleEvent(event);
    }

    /**
     * isHeld guards the release. Because onAudioDeviceState acquires only when the lock is not
     * held, the lock's count stays at one, so a single release frees it. Release errors are logged
     * and not rethrown.
     */
    private void releaseWifiLock() {
        if (this.wifiLock.isHeld()) {
            try {
                this.wifiLock.release();
            } catch (Exception e) {
                PLogger.logError(TAG, "releaseWifiLock error: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the private "panortc-settings" preferences. Missing keys give audio mode 3 and empty
     * hardware codec settings, which leave hardware codecs as requested.
     */
    private void loadEngineSettings() {
        SharedPreferences prefs = PanoConfig.appContext.getSharedPreferences("panortc-settings", Context.MODE_PRIVATE);
        this.audioMode = prefs.getInt("AudioMode", 3);
        this.hwEncoderSetting = prefs.getString("VideoHwEncoder", "");
        this.hwDecoderSetting = prefs.getString("VideoHwDecoder", "");
    }

    /**
     * Uses the external cache only when it exists and WRITE_EXTERNAL_STORAGE is granted, and
     * otherwise the internal cache. It then appends "/mango/" and creates that one directory. If
     * it already exists it is reused; if mkdir fails the path becomes null and whiteboards get no
     * page path.
     */
    private void setupDefaultCachePath(Context context) {
        File ext = context.getExternalCacheDir();
        if (ext == null || PackageManager.PERMISSION_GRANTED != context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            ext = context.getCacheDir();
        }
        this.cachePath = ext.getAbsolutePath();
        if (this.cachePath != null) {
            this.cachePath += "/mango/";
            File dir = new File(this.cachePath);
            if (!dir.exists() && !dir.mkdir()) {
                PLogger.logInfo2(TAG, "RtcEngine.setupDefaultCachePath mkdir failed");
                this.cachePath = null;
            }
        } else {
            PLogger.logInfo2(TAG, "RtcEngine.setupDefaultCachePath get path failed");
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts at priority 100. The receiver calls back into
     * onNetworkChanged, and releaseEngine unregisters it.
     */
    private void registerNetworkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(100);
        this.networkReceiver = new NetworkChangeReceiver(context);
        this.networkReceiver.setListener(this);
        context.registerReceiver(this.networkReceiver, filter);
    }

    /**
     * Passes the cache directory to the whiteboard through switchPage. A whiteboard set up while
     * cachePath is null is only logged and gets no path.
     */
    private void setupWhiteboard(WhiteboardImpl whiteboard) {
        if (this.cachePath != null) {
            PLogger.logDebug(TAG, "cache path " + this.cachePath);
            whiteboard.switchPage(this.cachePath);
        } else {
            PLogger.logInfo2(TAG, "RtcEngine.setupWhiteboard cache path is null");
        }
    }

    /**
     * An unmatched reason code falls back to Normal.
     */
    static Constants.UserLeaveReason toUserLeaveReason(int value) {
        Constants.UserLeaveReason ret = Constants.UserLeaveReason.Normal;
        for (Constants.UserLeaveReason dr : Constants.UserLeaveReason.values()) {
            if (dr.getValue() == value) {
                ret = dr;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched device state code becomes Inactive.
     */
    private Constants.AudioDeviceState toAudioDeviceState(int value) {
        Constants.AudioDeviceState ret = Constants.AudioDeviceState.Inactive;
        for (Constants.AudioDeviceState state : Constants.AudioDeviceState.values()) {
            if (state.getValue() == value) {
                ret = state;
                break;
            }
        }
        return ret;
    }

    /**
     * An unmatched device type code becomes Unknown.
     */
    private Constants.AudioDeviceType toAudioDeviceType(int value) {
        Constants.AudioDeviceType ret = Constants.AudioDeviceType.Unknown;
        for (Constants.AudioDeviceType type : Constants.AudioDeviceType.values()) {
            if (type.getValue() == value) {
                ret = type;
                break;
            }
        }
        return ret;
    }

    /**
     * Like most callbacks below, this copies the listener field into a local before the null
     * check, so the call uses the same object that was checked even if the field changes in
     * between. A user-joined notification reaches the listener through onUserMuteAudio with the
     * same id.
     */
    @Override
    public void onUserJoined(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserMuteAudio(userId);
        }
    }

    @Override
    public void onUserLeft(long userId) {
        // The logged value labelled "remain" is the user id received here.
        PLogger.logDebug(TAG, "RtcEngine.onChannelCountDown: remain=" + userId);
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserMuteVideo(userId);
        }
    }

    /**
     * The native error code is converted to a QResult and delivered through the listener's
     * onJoinChannelResult.
     */
    @Override
    public void onError(int error) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onJoinChannelResult(Constants.QResult.valueOf(error));
        }
    }

    /**
     * Performs the full local leave before informing the listener: native leave, joined cleared,
     * stream records reset and Wi-Fi lock released. The listener's onConnectionLost therefore sees
     * the engine already out of the channel. Whiteboards are not closed here.
     */
    @Override
    public void onWarning(int result) {
        Constants.QResult ret = Constants.QResult.valueOf(result);
        PLogger.logDebug(TAG, "RtcEngine.onChannelLeaveIndication: result=" + result + ", joined=" + joined);
        leaveChannel(this.engineHandle);
        this.joined = false;
        RtcVideoStreamMgrImpl mgr = this.videoStreamMgr;
        if (mgr != null) {
            mgr.resetStreams();
        }
        releaseWifiLock();
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onConnectionLost(ret);
        }
    }

    /**
     * Passes the new network type's int value straight to the native engine through the handle
     * stored in initEngine.
     */
    @Override
    public void onNetworkChanged(NetworkUtils.NetworkType type) {
        notifyNetworkChanged(this.engineHandle, type.getValue());
    }

    /**
     * The state code becomes a QResult for the listener's onLeaveChannelResult.
     */
    @Override
    public void onConnectionState(int res) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onLeaveChannelResult(Constants.QResult.valueOf(res));
        }
    }

    /**
     * Maps 0 to Reconnecting, 1 to Success and any other value, such as 2 or -1, to Failed. The
     * stream manager is told only when a listener is set, because both calls are inside the same
     * check.
     */
    @Override
    public void onFailover(int failoverState) {
        PLogger.logDebug(TAG, "RtcEngine.onChannelFailover, state=" + failoverState);
        if (this.listener != null) {
            Constants.FailoverState state = Constants.FailoverState.Failed;
            if (failoverState == 0) {
                state = Constants.FailoverState.Reconnecting;
            } else if (failoverState == 1) {
                state = Constants.FailoverState.Success;
            }
            this.videoStreamMgr.onChannelFailover(state);
            this.listener.onFailoverStateChanged(state);
        }
    }

    @Override
    public void onDevicesChanged(int deviceType, Set<Integer> devices) {
    }

    @Override
    public void onAudioData(long userId, byte[] data) {
    }

    /**
     * Sets joined from the result. On OK it acquires the Wi-Fi lock only if it is not already
     * held, which keeps the lock's count at one for releaseWifiLock. On any other result it runs
     * the native leave and stops the playback test. joinChannelInternal also calls this for a
     * failed native join, and the listener hears about both cases through onPublishResult.
     */
    @Override
    public void onAudioDeviceState(int result) {
        Constants.QResult ret = Constants.QResult.valueOf(result);
        PLogger.logDebug(TAG, "RtcEngine.onChannelJoinConfirm: result=" + result + ", joined=" + this.joined);
        this.joined = ret == Constants.QResult.OK;
        if (this.joined) {
            try {
                if (!this.wifiLock.isHeld()) {
                    this.wifiLock.acquire();
                }
            } catch (Exception e) {
                PLogger.logError2(TAG, "onChannelJoinConfirm, Error getting WIFI Lock: " + e.getMessage());
            }
        } else {
            leaveChannel(this.engineHandle);
            RtcAudioDeviceMgrImpl mgr = this.audioDeviceMgr;
            if (mgr != null) {
                mgr.stopPlaybackTest();
            }
        }

        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onPublishResult(ret);
        }
    }

    /**
     * Receives the outcome of the permission activity started by stopScreenCapture. A grant starts
     * native screen capture; a denial is reported to the listener as AuthFailed through
     * onRecordingResult.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            startScreen(this.engineHandle);
        } else {
            RtcEngineListener listener = this.listener;
            if (listener != null) {
                listener.onRecordingResult(Constants.QResult.AuthFailed);
            }
        }
    }

    /**
     * Passes the success flag, user id and file name unchanged to the listener's
     * onUserAudioStatus.
     */
    @Override
    public void onStreamPublished(boolean succeeded, long userId, String fileName) {
        PLogger.logDebug(TAG, "RtcEngine.onVideoSnapshotCompleted, succeed=" + succeeded + " userId=" + userId + " filename=" + fileName);
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserAudioStatus(succeeded, userId, fileName);
        }
    }

    @Override
    public void onReceiveData(long userId, byte[] data) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onReceiveData(userId, data);
        }
    }

    /**
     * An unknown state code arrives at the listener as VideoCaptureState.Unknown.
     */
    @Override
    public void onPlaybackStatus(String deviceId, int state) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onVideoCaptureStateChanged(deviceId, toVideoCaptureState(state));
        }
    }

    @Override
    public void onAudioMixingState(int result) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onRecordingResult(Constants.QResult.valueOf(result));
        }
    }

    /**
     * The message string is logged and passed through unchanged.
     */
    @Override
    public void onMessageReceived(String message) {
        PLogger.logDebug(TAG, "RtcEngine.onWhiteboardStart " + message);
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    /**
     * The listener is told first. The whiteboard with that id is then closed even when no listener
     * is set, and an id not in the map is ignored.
     */
    @Override
    public void onChannelWarning(String whiteboardId) {
        PLogger.logDebug(TAG, "RtcEngine.onWhiteboardStop " + whiteboardId);
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onWarning(whiteboardId);
        }
        WhiteboardImpl whiteboard = this.whiteboards.get(whiteboardId);
        if (whiteboard != null) {
            whiteboard.close();
        }
    }

    /**
     * Both ints are converted. Unknown codes become VideoDeviceType.Unknown and
     * VideoDeviceState.Removed.
     */
    @Override
    public void onVideoDeviceStateChanged(String deviceId, int deviceType, int deviceState) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onVideoDeviceStateChanged(deviceId, toVideoDeviceType(deviceType), toVideoDeviceState(deviceState));
        }
    }

    /**
     * Unknown codes become AudioDeviceType.Unknown and AudioDeviceState.Inactive.
     */
    @Override
    public void onAudioDeviceStateChanged(String deviceId, int deviceType, int deviceState) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onAudioDeviceStateChanged(deviceId, toAudioDeviceType(deviceType), toAudioDeviceState(deviceState));
        }
    }

    @Override
    public void onKickedOut(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserJoined(userId);
        }
    }

    /**
     * Unknown state codes reach the listener's onAudioSubscribed as Success.
     */
    @Override
    public void onRemoteVideoState(long userId, int state) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onAudioSubscribed(userId, toMediaSubscribeResult(state));
        }
    }

    @Override
    public void onVideoFrameState(long userId, int state) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onVideoSubscribed(userId, toMediaSubscribeResult(state));
        }
    }

    @Override
    public void onScreenSubscribed(long userId, int state) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onScreenSubscribed(userId, toMediaSubscribeResult(state));
        }
    }

    /**
     * Code 0 means Started and any other code means Finished. The state goes to the mixing manager
     * for that task id and not to the engine listener, and it is dropped once releaseEngine has
     * set the manager to null.
     */
    @Override
    public void onFirstFrame(long taskId, int stateCode) {
        PLogger.logDebug(TAG, "RtcEngine.onAudioMixingStateChanged, taskId=" + taskId + " state=" + stateCode);
        RtcAudioMixingMgrImpl mgr = this.audioMixingManager;
        if (mgr != null) {
            Constants.AudioMixingState state = Constants.AudioMixingState.Started;
            if (stateCode != 0) {
                state = Constants.AudioMixingState.Finished;
            }
            mgr.onAudioMixingState(taskId, state);
        }
    }

    /**
     * Forwards the remote size to the controller used for screen-share control, with no listener
     * check.
     */
    @Override
    public void onRemoteVideoSize(long userId, int width, int height) {
        this.remoteController.updateRemoteSize(userId, width, height);
    }

    @Override
    public void onFirstDecodedFrame(long userId, int profile) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            Constants.VideoProfileType type = toVideoProfileType(profile);
            listener.onRemoteVideoProfileChanged(userId, type);
        }
    }

    @Override
    public void onFirstRemoteFrame(long userId, int reason) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            Constants.UserLeaveReason leaveReason = toUserLeaveReason(reason);
            listener.onUserLeft(userId, leaveReason);
        }
    }

    /**
     * The callbacks from here to the end of the list are plain relays. Each checks the listener
     * once and calls the listener method shown in its body, which differs by name from the
     * incoming callback in many cases.
     */
    @Override
    public void onJoinSuccess() {
        PLogger.logDebug(TAG, "RtcEngine.onWhiteboardStart");
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onLiveStreamStarted();
        }
    }

    @Override
    public void onConnected() {
        PLogger.logDebug(TAG, "RtcEngine.onWhiteboardStop");
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onReconnecting();
        }
    }

    @Override
    public void onReconnecting() {
        PLogger.logDebug(TAG, "RtcEngine.onWhiteboardUnavailable");
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        PLogger.logDebug(TAG, "RtcEngine.onWhiteboardAvailable");
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * The quality code is converted by the network manager's static helper before it reaches the
     * listener.
     */
    @Override
    public void onNetworkQuality(long userId, int rating) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onNetworkQuality(userId, RtcNetworkMgrImpl.toQualityRating(rating));
        }
    }

    @Override
    public void onUserInfo(long userId, String info) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserInfoUpdated(userId, info);
        }
    }

    @Override
    public void onUserInfoUpdated(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserRejoined(userId);
        }
    }

    @Override
    public void onUserRoleChanged(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onRemoteAudioStopped(userId);
        }
    }

    @Override
    public void onUserSpeaking(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onRemoteVideoFrameRendered(userId);
        }
    }

    @Override
    public void onUserMuted(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onFirstAudioFrame(userId);
        }
    }

    @Override
    public void onAudioEnabled(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserScreenShared(userId);
        }
    }

    @Override
    public void onVideoEnabled(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onPeerTimeout(userId);
        }
    }

    @Override
    public void onActiveSpeakers(long[] activeSpeakers) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onActiveSpeakers(activeSpeakers);
        }
    }

    @Override
    public void onUserNetworkState(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserAudioMuted(userId);
        }
    }

    @Override
    public void onUserVideoEnabled(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onFirstVideoFrame(userId);
        }
    }

    @Override
    public void onUserAudioEnabled(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onRemoteVideoStarted(userId);
        }
    }

    @Override
    public void onUserRecordingState(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onRemoteAudioStarted(userId);
        }
    }

    @Override
    public void onRemoteVideoStopped(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onRemoteVideoStopped(userId);
        }
    }

    @Override
    public void onLastMileQuality(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserVideoMuted(userId);
        }
    }

    @Override
    public void onRemoteAudioStopped(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserSpeaking(userId);
        }
    }

    @Override
    public void onUserScreenStopped(long userId) {
        RtcEngineListener listener = this.listener;
        if (listener != null) {
            listener.onUserScreenStopped(userId);
        }
    }

    /**
     * Relays volume frames to the caller's indication. The native side holds this engine, so
     * enableAudioVolumeIndication can swap or clear the caller's object without another native
     * registration.
     */
    @Override
    public void onAudioFrame(FrameInfo info) {
        RtcAudioIndication indication = this.audioIndication;
        if (indication != null) {
            indication.onAudioFrame(info);
        }
    }

    /**
     * Off and Software map to their own native values. Default, and any other constant, maps to
     * kAudioAecDefault.
     */
    RtcEngineConfigImpl.RTCAudioAecType toAecType(Constants.AudioAecType type) {
        switch (type) {
            case Off:
                return RtcEngineConfigImpl.RTCAudioAecType.kAudioAecOff;
            case Software:
                return RtcEngineConfigImpl.RTCAudioAecType.kAudioAecSoftware;
            default:
                return RtcEngineConfigImpl.RTCAudioAecType.kAudioAecDefault;
        }
    }

    /**
     * Teardown order matters. The stats observer is detached first, whiteboards are released while
     * the native engine still exists, and only then is the engine destroyed and every handle copy
     * set to 0. Renders, the recording test, the network receiver, the Wi-Fi lock and the stats
     * reporter are cleaned up afterwards. Getters such as getVideoManager and getMediaPlayer
     * return null from then on.
     */
    public void releaseEngine() {
        setMediaStatsObserver(this.engineHandle, null);
        for (WhiteboardImpl whiteboard : this.whiteboards.values()) {
            whiteboard.release();
        }
        this.whiteboards.clear();
        this.cameraManagers.clear();
        destroyRtcEngine(this.engineHandle);
        PanoCoursePageFactory.setNativeHandle(0);
        this.engineHandle = 0;
        this.videoStreamMgr.clearLocalRenders();
        this.videoStreamMgr.clearRemoteRenders();
        this.audioDeviceMgr.stopRecordingTest();
        this.whiteboard = null;
        this.audioMixingManager = null;
        this.networkManager = null;
        this.audioRecorder = null;
        this.audioPlayer = null;
        this.audioDeviceMgr = null;
        this.videoStreamMgr = null;
        VideoFilterManagerImpl videoFilterManagerImpl = this.filterManager;
        if (videoFilterManagerImpl != null) {
            // The filter manager releases its filters before the field is set to null; the null
            // check covers a second call.
            videoFilterManagerImpl.releaseAll();
            this.filterManager = null;
        }
        this.videoDeviceMgr = null;
        this.messageService = null;
        NetworkChangeReceiver receiver = this.networkReceiver;
        if (receiver != null) {
            PanoConfig.appContext.unregisterReceiver(receiver);
        }
        releaseWifiLock();
        this.statsReporter.release();
    }

    /**
     * A rating code with no matching constant is reported as Unavailable.
     */
    @Override
    public Constants.DeviceRating getDeviceRating() {
        return toDeviceRating(queryDeviceRating(this.engineHandle));
    }

    /**
     * The string is passed to the native setParameters unchanged, and its result is converted to a
     * QResult.
     */
    @Override
    public Constants.QResult setLogPath(String params) {
        return Constants.QResult.valueOf(setParameters(this.engineHandle, params));
    }

    /**
     * Creates the screen-share proxy render once and reuses it after that. When the render is
     * replaced, the old RtcView sink loses its touch listener, so gestures no longer drive it.
     * Both the new render and the proxy use SCALE_ASPECT_ADJUST. A null render clears the sink.
     * The return value is always OK; subscribing happens later in kickUser.
     */
    @Override
    public Constants.QResult setRemoteRenderer(long userId, IVideoRender render) {
        PLogger.logDebug(TAG, "RtcEngine.setRemoteScreenRender, userId=" + userId + ", render=" + render);
        ProxyVideoRender proxyVideoRender = this.remoteScreenRender;
        if (proxyVideoRender == null) {
            this.remoteScreenRender = this.videoStreamMgr.createRenderer();
        } else {
            VideoSink sink = proxyVideoRender.getSink();
            if (sink instanceof RtcView) {
                ((RtcView) sink).setRtcTouchListener(null);
            }
        }
        if (render != null) {
            render.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_ADJUST);
        }
        this.remoteScreenRender.setSink(render);
        this.remoteScreenRender.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_ADJUST);
        this.remoteScreenUid = userId;
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult removeRemoteRenderer(long userId, IVideoRender render) {
        // Passes the given render to the stream manager's setRemoteRender for stream 0 of that
        // user and returns its result.
        return this.videoStreamMgr.setRemoteRender(userId, 0, render);
    }

    /**
     * Texture preprocessors are bound to stream 0's current camera with the global flag true. They
     * need a VideoProcessor plus TextureConfig options; null clears the processor, using the given
     * or a default TextureConfig. For example, a VideoProcessor with non-TextureConfig options
     * falls through to InvalidArgs. The three audio processor types go to the native engine, where
     * null unregisters. Any other type returns InvalidArgs.
     */
    @Override
    public Constants.QResult setMediaProcessor(Constants.MediaProcessorType type, Object processor, Object options) {
        PLogger.logDebug2(TAG, "setMediaProcessor, type=" + type + ", processor=" + processor);
        switch (type) {
            case VideoTexturePreprocessor:
                if ((processor instanceof VideoProcessor) && (options instanceof TextureConfig)) {
                    return this.filterManager.setExternalFilter((VideoProcessor) processor, (TextureConfig) options, this.videoStreamMgr.getDeviceName(0), true);
                }
                if (processor == null) {
                    TextureConfig cfg = options instanceof TextureConfig ? (TextureConfig) options : new TextureConfig();
                    return this.filterManager.setExternalFilter(null, cfg, this.videoStreamMgr.getDeviceName(0), true);
                }
                break;
            case AudioCaptureExProcessor:
            case AudioCaptureExEffectProcessor:
            case AudioRenderExProcessor:
                if (processor instanceof RtcAudioExProcessor) {
                    return Constants.QResult.valueOf(setMediaProcessor(this.engineHandle, type.getValue(), (RtcAudioExProcessor) processor));
                } else if (processor == null) {
                    return Constants.QResult.valueOf(setMediaProcessor(this.engineHandle, type.getValue(), null));
                }
                break;
            default:
                break;
        }
        return Constants.QResult.InvalidArgs;
    }

    /**
     * Same texture rule as setMediaProcessor, but bound to the named device with the flag false. A
     * null or empty device id, or any type other than VideoTexturePreprocessor, returns
     * InvalidArgs.
     */
    @Override
    public Constants.QResult registerMediaProcessor(String deviceId, Constants.MediaProcessorType type, Object processor, Object options) {
        PLogger.logDebug2(TAG, "setDeviceBoundMediaProcessor, deviceId=" + deviceId + ", type=" + type + ", processor=" + processor);
        if (deviceId == null || deviceId.isEmpty()) {
            return Constants.QResult.InvalidArgs;
        }
        switch (type) {
            case VideoTexturePreprocessor:
                if ((processor instanceof VideoProcessor) && (options instanceof TextureConfig)) {
                    return this.filterManager.setExternalFilter((VideoProcessor) processor, (TextureConfig) options, deviceId, false);
                }
                if (processor == null) {
                    TextureConfig cfg = options instanceof TextureConfig ? (TextureConfig) options : new TextureConfig();
                    return this.filterManager.setExternalFilter(null, cfg, deviceId, false);
                }
                break;
            default:
                break;
        }
        return Constants.QResult.InvalidArgs;
    }

    /**
     * Applies one filter option to the named device with the flag false. The option object must be
     * the class that matches its type; a mismatch or any other type returns InvalidArgs.
     */
    @Override
    public Constants.QResult setPanoOption(String deviceId, Constants.PanoOptionType optionType, Object option) {
        if (deviceId == null || deviceId.isEmpty()) {
            return Constants.QResult.InvalidArgs;
        }
        switch (optionType) {
            case PanoOptionBuiltinTransform:
                if (option instanceof BuiltinTransformOption) {
                    return this.filterManager.setBuiltinTransform((BuiltinTransformOption) option, deviceId, false);
                }
                break;
            case FaceBeautify:
                if (option instanceof SmoothingOptions) {
                    return this.filterManager.setFaceBeautify((SmoothingOptions) option, deviceId, false);
                }
                break;
            case VideoBrightnessAdjuster:
                if (option instanceof EnhanceOptions) {
                    return this.filterManager.setBrightness((EnhanceOptions) option, deviceId, false);
                }
                break;
            case VideoQuadTransform:
                if (option instanceof BuiltinOptions) {
                    return this.filterManager.setQuadTransform((BuiltinOptions) option, deviceId, false);
                }
                break;
            default:
                break;
        }
        return Constants.QResult.InvalidArgs;
    }

    /**
     * A named case whose object is the wrong class breaks out and returns InvalidArgs. Any type
     * without its own case goes to the default branch, which sends a Boolean or Integer straight
     * to the native engine under the type's int value and returns NotImplemented for anything
     * else. For example, enableInEarMonitoring passes EnableAudioEarMonitoring with a boxed
     * Boolean, which takes the default branch into setBoolOption.
     */
    @Override
    public Constants.QResult setGlobalOption(Constants.PanoOptionType type, Object object) {
        switch (type) {
            case EnablePanoAudioProfile:
                if (object instanceof AudioFormat) {
                    AudioFormat format = (AudioFormat) object;
                    // The sample rate, channel mode and profile enums are sent as their int
                    // values.
                    int ret = setAudioProfile(this.engineHandle, format.sampleRate.getValue(), format.channelMode.getValue(), format.profile.getValue());
                    return Constants.QResult.valueOf(ret);
                }
                break;
            case PanoOptionBuiltinTransform:
                if (object instanceof BuiltinTransformOption) {
                    // The filter cases in this method act on stream 0's current camera with the
                    // flag true, unlike the device-bound setPanoOption.
                    return this.filterManager.setBuiltinTransform((BuiltinTransformOption) object, this.videoStreamMgr.getDeviceName(0), true);
                }
                break;
            case FaceBeautify:
                if (object instanceof SmoothingOptions) {
                    return this.filterManager.setFaceBeautify((SmoothingOptions) object, this.videoStreamMgr.getDeviceName(0), true);
                }
                break;
            case VideoBrightnessAdjuster:
                if (object instanceof EnhanceOptions) {
                    return this.filterManager.setBrightness((EnhanceOptions) object, this.videoStreamMgr.getDeviceName(0), true);
                }
                break;
            case VideoQuadTransform:
                if (object instanceof BuiltinOptions) {
                    return this.filterManager.setQuadTransform((BuiltinOptions) object, this.videoStreamMgr.getDeviceName(0), true);
                }
                break;
            case AudioPreProcessMode:
                if (object instanceof Constants.AudioPreProcessModeOption) {
                    int ret = setIntOption(this.engineHandle, Constants.PanoOptionType.AudioPreProcessMode.getValue(), ((Constants.AudioPreProcessModeOption) object).getValue());
                    return Constants.QResult.valueOf(ret);
                }
                break;
            case AudioNoiseSuppressionLevel:
                if (object instanceof Constants.AudioNoiseSuppressionLevelOption) {
                    int value = ((Constants.AudioNoiseSuppressionLevelOption) object).getValue();
                    return Constants.QResult.valueOf(setIntOption(this.engineHandle, Constants.PanoOptionType.AudioNoiseSuppressionLevel.getValue(), value));
                }
                break;
            case AudioAutoGainControl:
                if (object instanceof Constants.AudioAutoGainControlOption) {
                    int value = ((Constants.AudioAutoGainControlOption) object).getValue();
                    return Constants.QResult.valueOf(setIntOption(this.engineHandle, Constants.PanoOptionType.AudioAutoGainControl.getValue(), value));
                }
                break;
            case AudioVoiceChangerMode:
                if (object instanceof Constants.AudioVoiceChangerOption) {
                    int value = ((Constants.AudioVoiceChangerOption) object).getValue();
                    return Constants.QResult.valueOf(setIntOption(this.engineHandle, Constants.PanoOptionType.AudioVoiceChangerMode.getValue(), value));
                }
                break;
            case ScreenOptimization:
                if (object instanceof Boolean) {
                    return Constants.QResult.valueOf(setBoolOption(this.engineHandle, Constants.PanoOptionType.ScreenOptimization.getValue(), ((Boolean) object).booleanValue()));
                }
                break;
            case AudioBwe:
                if (object instanceof Boolean) {
                    return Constants.QResult.valueOf(setBoolOption(this.engineHandle, Constants.PanoOptionType.AudioBwe.getValue(), ((Boolean) object).booleanValue()));
                }
                break;
            case AudioStartWithPlayback:
                if (object instanceof Boolean) {
                    return Constants.QResult.valueOf(setBoolOption(this.engineHandle, Constants.PanoOptionType.AudioStartWithPlayback.getValue(), ((Boolean) object).booleanValue()));
                }
                break;
            default:
                if (object instanceof Boolean) {
                    return Constants.QResult.valueOf(setBoolOption(this.engineHandle, type.getValue(), ((Boolean) object).booleanValue()));
                } else if (object instanceof Integer) {
                    return Constants.QResult.valueOf(setIntOption(this.engineHandle, type.getValue(), ((Integer) object).intValue()));
                } else {
                    return Constants.QResult.NotImplemented;
                }
        }
        return Constants.QResult.InvalidArgs;
    }

    /**
     * Repeats the constructor's legacy-audio rule and rebuilds the native Android config only if
     * the log level, AEC type, effective requested hardware type or log flag changed. A config
     * identical to the one given to the constructor skips that step. The listener is set before
     * initRtcEngine, so callbacks fired during native initialization can reach it.
     */
    public Constants.QResult initialize(EngineConfig config) {
        Constants.VideoHwAccelerationType hwType = config.hwAccelerationType;
        if (config.enableLegacyAudio) {
            hwType = Constants.VideoHwAccelerationType.Both;
        }
        if (!(config.logLevel == this.logLevel && config.aecType == this.audioAecType && hwType == this.hwAcceleration && config.enableLog == this.logEnabled)) {
            this.logLevel = config.logLevel;
            this.audioAecType = config.aecType;
            this.hwAcceleration = hwType;
            this.logEnabled = config.enableLog;
            RtcAndroidConfig androidConfig = createAndroidConfig();
            PLogger.logDebug2(TAG, "RtcEngine.initialize, updateAndroidConfig");
            updateAndroidConfig(this.engineHandle, androidConfig);
        }
        int networkType = NetworkUtils.getNetworkType(PanoConfig.appContext).getValue();
        // The current network type is sent before native initialization; joinChannel sends it
        // again before each join.
        updateNetworkType(networkType);

        RtcEngineConfigImpl engineConfig = new RtcEngineConfigImpl();
        engineConfig.setAppId(config.appId);
        engineConfig.setRootDirectory(config.token);
        // Receives the resolved hardware type value, which can be lower than the requested one
        // when settings turn a codec off or the device lacks support.
        engineConfig.setTimeoutMs(resolveHwAcceleration().getValue());
        engineConfig.setAudioAecType(toAecType(this.audioAecType).getValue());
        engineConfig.setMediaMode(config.logLevel);

        this.listener = config.eventHandler;
        int res = initRtcEngine(this.engineHandle, engineConfig, this);
        return Constants.QResult.valueOf(res);
    }

    /**
     * Requires a non-null channelProfile, and a non-null, non-empty token and channel id. The
     * emptiness check runs before trim, so an id of only spaces passes and is sent as an empty
     * string. An account containing "/" or "\" is rejected. joined only becomes true when the join
     * is confirmed, so a second call before confirmation is not refused here.
     */
    @Override
    public Constants.QResult joinChannel(String token, String channelId, long userId, PublishOptions channelProfile) {
        PLogger.initLogDir(PanoConfig.appContext);
        if (token == null || token.isEmpty() || channelId == null || channelId.isEmpty()) {
            PLogger.logError(TAG, "RtcEngine.joinChannel, token/channelId is empty");
            return Constants.QResult.InvalidArgs;
        }
        String newChannelId = channelId.trim();
        if (channelProfile.userId != null && (channelProfile.userId.contains("/") || channelProfile.userId.contains("\\"))) {
            PLogger.logError(TAG, "RtcEngine.joinChannel, invalid userName: " + channelProfile.userId);
            return Constants.QResult.InvalidArgs;
        } else if (this.joined) {
            PLogger.logError(TAG, "RtcEngine.joinChannel, InvalidState, channelId: " + newChannelId);
            return Constants.QResult.InvalidState;
        } else {
            PLogger.logDebug(TAG, "joinChannel, manu=" + Build.MANUFACTURER + ", model=" + Build.MODEL + ", product=" + Build.PRODUCT + ", board=" + Build.BOARD + ", sdkver=" + Build.VERSION.SDK_INT + ", relver=" + Build.VERSION.RELEASE);
            this.localUid = userId;

            // These overwrite every per-join field of the shared channelConfig, so nothing from a
            // previous join remains.
            this.channelConfig.setChannelKey(token);
            this.channelConfig.setUserAccount(channelProfile.userId);
            this.channelConfig.setAutoSubscribeAudio(channelProfile.publishAudio);
            this.channelConfig.setChannelProfile(channelProfile.priority);
            this.channelConfig.setAutoSubscribeVideo(channelProfile.autoSubscribe);

            int networkType = NetworkUtils.getNetworkType(PanoConfig.appContext).getValue();
            updateNetworkType(networkType);
            return joinChannelInternal(newChannelId, userId);
        }
    }

    /**
     * Calls the native muteVideo. Stream 0 is marked muted only when the native call returns OK,
     * so the record matches the native state.
     */
    @Override
    public Constants.QResult resumeRecording() {
        Constants.QResult ret = Constants.QResult.valueOf(muteVideo(this.engineHandle));
        if (ret == Constants.QResult.OK) {
            this.videoStreamMgr.setStreamMuted(0, true);
        }
        return ret;
    }

    /**
     * Performs a local leave. All whiteboards close, the native engine leaves, stream records
     * reset, the playback test stops, joined is cleared and the Wi-Fi lock is released. Local
     * state is cleared even when the native leave fails, and only the native result is returned.
     */
    @Override
    public Constants.QResult startRecording() {
        for (WhiteboardImpl whiteboard : this.whiteboards.values()) {
            whiteboard.close();
        }
        int res = leaveChannel(this.engineHandle);
        if (this.videoStreamMgr != null) {
            this.videoStreamMgr.resetStreams();
        }
        if (this.audioDeviceMgr != null) {
            this.audioDeviceMgr.stopPlaybackTest();
        }
        this.joined = false;
        releaseWifiLock();
        return Constants.QResult.valueOf(res);
    }

    @Override
    public Constants.QResult pauseRecording() {
        return Constants.QResult.valueOf(muteAudio(this.engineHandle));
    }

    /**
     * Calls the native unsubscribeVideo. The user's stream-0 remote render is removed whatever the
     * native result.
     */
    @Override
    public Constants.QResult subscribeRemoteVideo(long userId) {
        Constants.QResult ret = Constants.QResult.valueOf(unsubscribeVideo(this.engineHandle, userId));
        this.videoStreamMgr.removeRemoteRender(userId, 0);
        return ret;
    }

    @Override
    public Constants.QResult startPreview2() {
        return Constants.QResult.valueOf(stopAudio(this.engineHandle));
    }

    @Override
    public Constants.QResult stopPreview2() {
        return Constants.QResult.valueOf(stopAudioDump(this.engineHandle));
    }

    /**
     * Writes "pano_audio.dump" to the external "data" files directory when it exists and
     * WRITE_EXTERNAL_STORAGE is granted. Otherwise it uses the app-private "data" directory from
     * getDir, which Android creates if needed. The maxSize argument goes to the native dump as its
     * size limit.
     */
    @Override
    public Constants.QResult muteRemoteVideoStream(long maxSize) {
        Context context = PanoConfig.appContext;
        File dir = context.getExternalFilesDir("data");
        if (dir == null || PackageManager.PERMISSION_GRANTED != context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName())) {
            dir = context.getDir("data", Context.MODE_PRIVATE);
        }
        String path = dir.getAbsolutePath() + "/pano_audio.dump";

        return Constants.QResult.valueOf(startAudioDump(this.engineHandle, path, maxSize));
    }

    @Override
    public Constants.QResult unmuteRemoteVideoStream(long userId) {
        return Constants.QResult.valueOf(subscribeAudio(this.engineHandle, userId));
    }

    @Override
    public Constants.QResult setVideoFrameRateType(Constants.VideoFrameRateType type) {
        int value = type.getValue();
        return Constants.QResult.valueOf(setVideoFrameRate(this.engineHandle, value));
    }

    @Override
    public Constants.QResult sendFeedback(RtcEngine.FeedbackInfo info) {
        return Constants.QResult.valueOf(sendFeedback(this.engineHandle, info.type.getValue(), info.productName, info.description, info.contact, info.extraInfo, info.uploadLogs));
    }

    /**
     * Only the stats reporter's observer changes; the native stats registration from initEngine
     * stays as it is. The return value is always OK.
     */
    @Override
    public Constants.QResult setMediaEventListener(MediaEventListener observer) {
        this.statsReporter.setObserver(observer);
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult resumeLocalVideo() {
        return Constants.QResult.valueOf(stopScreen(this.engineHandle));
    }

    /**
     * Calls the native stopVideo, then removes stream 0's local render and marks the stream
     * stopped whatever the native result.
     */
    @Override
    public Constants.QResult stopLocalAudio() {
        Constants.QResult ret = Constants.QResult.valueOf(stopVideo(this.engineHandle));

        this.videoStreamMgr.removeLocalRender(0);
        this.videoStreamMgr.onStreamStopped(0);
        return ret;
    }

    @Override
    public Constants.QResult setPlaybackVolume(float volume) {
        // The float is applied as filter strength to stream 0's current camera device.
        return this.filterManager.setFilterStrength(volume, this.videoStreamMgr.getDeviceName(0));
    }

    @Override
    public Constants.QResult setRecordingVolume(int volume) {
        return this.audioDeviceMgr.setRecordVolume(volume);
    }

    @Override
    public Constants.QResult setPlayoutVolume(int volume) {
        return this.audioDeviceMgr.setPlayoutVolume(volume);
    }

    @Override
    public Constants.QResult setLocalAudioMuted(boolean mute) {
        // The flag is applied as the mirror setting of stream 0's current camera filter.
        return this.filterManager.setMirror(mute, this.videoStreamMgr.getDeviceName(0));
    }

    @Override
    public Constants.QResult enableInEarMonitoring(boolean enabled) {
        return setGlobalOption(Constants.PanoOptionType.EnableAudioEarMonitoring, enabled);
    }

    @Override
    public Constants.QResult enableAudio(boolean enabled) {
        return setGlobalOption(Constants.PanoOptionType.EnableUploadAudioDump, enabled);
    }

    @Override
    public Constants.QResult enableSpeakerphone(boolean enabled) {
        return setGlobalOption(Constants.PanoOptionType.EnableUploadDebugLogs, enabled);
    }

    @Override
    public boolean isConnected() {
        // Returns the audio device manager's speakerphone state.
        return this.audioDeviceMgr.isSpeakerphoneOn();
    }

    @Override
    public Constants.QResult setLocalVideoMuted(boolean mute) {
        return this.audioDeviceMgr.setEarpieceEnabled(mute);
    }

    @Override
    public Constants.QResult setAudioReverbMode(Constants.AudioReverbMode mode) {
        return Constants.QResult.valueOf(setAudioReverb(this.engineHandle, mode.getValue()));
    }

    @Override
    public Constants.QResult setAudioEqualizationMode(Constants.AudioEqualizationMode mode) {
        return Constants.QResult.valueOf(setAudioEqualization(this.engineHandle, mode.getValue()));
    }

    /**
     * The interval must be above 10, so 10 returns InvalidArgs and 11 is accepted. When an
     * indication is given, the native side is handed this engine, which relays through
     * onAudioFrame; null unregisters. The caller's object is stored whatever the native result.
     */
    @Override
    public Constants.QResult enableAudioVolumeIndication(RtcAudioIndication indication, int interval) {
        if (interval <= 10) {
            return Constants.QResult.InvalidArgs;
        }
        RtcEngineImpl rtcEngineImpl = indication != null ? this : null;
        Constants.QResult ret = Constants.QResult.valueOf(setAudioIndication(this.engineHandle, rtcEngineImpl, interval));
        this.audioIndication = indication;
        return ret;
    }

    @Override
    public Constants.QResult startScreenCapture() {
        // Starts native audio and returns its result.
        return Constants.QResult.valueOf(startAudio(this.engineHandle));
    }

    /**
     * The static resultListener is set before the activity starts so its answer reaches
     * onPermissionResult. OK only means the activity was launched; capture starts later when
     * permission is granted. A missing activity returns Fatal.
     */
    @Override
    public Constants.QResult stopScreenCapture() {
        PanoScreenCaptureAssistantActivity.resultListener = this;

        Intent intent = new Intent(PanoConfig.appContext, PanoScreenCaptureAssistantActivity.class);
        // Required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PanoConfig.appContext.startActivity(intent);
            return Constants.QResult.OK;
        } catch (ActivityNotFoundException e) {
            return Constants.QResult.Fatal;
        }
    }

    /**
     * The device mirror on stream 0's local render is set from liveConfig.enabled before the
     * camera starts with liveConfig.profile.
     */
    @Override
    public Constants.QResult setProfile(boolean front, DualStreamConfig liveConfig) {
        this.videoStreamMgr.getOrCreateLocalRender(0).setDeviceMirror(liveConfig.enabled);
        return setScreenProfile(liveConfig.profile, front);
    }

    /**
     * Starts the local camera into stream 0's render. Filter parameters are copied to the new
     * native device before the camera opens. On success, frontCamera and the stream record are
     * updated and the stream is reported as started. The main-thread check only logs. A null
     * render gives InvalidState.
     */
    @Override
    public Constants.QResult setScreenProfile(Constants.VideoProfileType profileType, boolean front) {
        Constants.QResult ret;

        ProxyVideoRender render = this.videoStreamMgr.getOrCreateLocalRender(0);
        if (render != null) {
            if (!ThreadUtils.isMainThread()) {
                PLogger.logInfo(TAG, "RtcEngine.startVideo, not on main thread");
            }
            String oldDeviceId = this.videoStreamMgr.getDeviceName(0);
            String newDeviceId = getCameraDeviceId(this.engineHandle, front);
            // A transfer needs both native ids known and different. Reopening the same camera
            // moves nothing.
            // Filter settings follow the camera; the unused device's copy is closed afterwards
            boolean transferred = !oldDeviceId.isEmpty() && !newDeviceId.isEmpty() && !newDeviceId.equals(oldDeviceId);
            if (transferred) {
                this.filterManager.transferFilterParams(oldDeviceId, newDeviceId);
            }

            int res = startVideo(this.engineHandle, render, profileType.getValue(), front);
            ret = Constants.QResult.valueOf(res);

            if (res == Constants.QResult.OK.getValue()) {
                this.frontCamera = front;

                RtcVideoStreamMgrImpl.StreamInfo streamInfo = this.videoStreamMgr.getStream(0);
                if (streamInfo != null) {
                    // The stream record stores the camera2 id from getCameraId, not the native
                    // device id. It is "" when no lens on that side is found.
                    streamInfo.deviceName = getCameraId(front);
                    this.videoStreamMgr.onStreamStarted(streamInfo.streamId, profileType);
                }
            }
            // Closes the filter copy of the device left unused. For example, with old id "A" and
            // new id "B", a successful start closes "A", while a failed start closes "B" and
            // leaves the filters on "A".
            if (transferred) {
                if (res != Constants.QResult.OK.getValue()) {
                    oldDeviceId = newDeviceId;
                }
                this.filterManager.closeFilter(oldDeviceId);
            }
        } else {
            ret = Constants.QResult.InvalidState;
        }
        return ret;
    }

    @Override
    public Constants.QResult setLocalRenderer(IVideoRender videoRender) {
        return this.videoStreamMgr.setCameraRenderer(0, videoRender);
    }

    /**
     * Starts only a native preview into stream 0's local render. Unlike setScreenProfile, it does
     * not move filters, update frontCamera or mark the stream as started.
     */
    @Override
    public Constants.QResult setVideoProfile(Constants.VideoProfileType profileType, boolean front) {
        Constants.QResult ret;

        ProxyVideoRender videoRender = this.videoStreamMgr.getOrCreateLocalRender(0);
        if (videoRender != null) {
            if (!ThreadUtils.isMainThread()) {
                PLogger.logInfo(TAG, "RtcEngine.startPreview, not on main thread");
            }
            ret = Constants.QResult.valueOf(startPreview(this.engineHandle, videoRender, profileType.getValue(), front));
        } else {
            ret = Constants.QResult.InvalidState;
        }
        return ret;
    }

    /**
     * Switches the camera to the other side. A native position of 2 is taken as front and any
     * other positive value as back; for example, position 1 makes frontCamera false, the old id
     * the back device's and the new id the front device's. Filters are copied before the switch
     * and the unused device's copy is closed afterward, with the same success and failure rule as
     * setScreenProfile. A position of 0 or less skips the filter transfer, but frontCamera still
     * flips on success.
     */
    @Override
    public Constants.QResult startLiveStream() {
        Constants.QResult ret;

        boolean swap = false;
        String oldDeviceId = "", newDeviceId = "";
        int position = getDevicePosition(this.engineHandle);
        if (position > 0) {
            this.frontCamera = position == 2;
            oldDeviceId = getCameraDeviceId(this.engineHandle, this.frontCamera);
            newDeviceId = getCameraDeviceId(this.engineHandle, !this.frontCamera);
            swap = !oldDeviceId.isEmpty() && !newDeviceId.isEmpty() && !newDeviceId.equals(oldDeviceId);
            if (swap) {
                this.filterManager.transferFilterParams(oldDeviceId, newDeviceId);
            }
        } else {
            PLogger.logInfo(TAG, "RtcEngine.switchCamera, current position unspecified, something maybe wrong");
        }
        int res = switchCamera(this.engineHandle);
        ret = Constants.QResult.valueOf(res);
        PLogger.logDebug(TAG, "RtcEngine.switchCamera, front=" + this.frontCamera + ", ret=" + ret);
        if (ret == Constants.QResult.OK) {
            this.frontCamera = !this.frontCamera;

            RtcVideoStreamMgrImpl.StreamInfo streamInfo = this.videoStreamMgr.getStream(0);
            if (streamInfo != null) {
                streamInfo.deviceName = getCameraId(this.frontCamera);
            }
        }
        if (swap) {
            if (res != Constants.QResult.OK.getValue()) {
                oldDeviceId = newDeviceId;
            }
            this.filterManager.closeFilter(oldDeviceId);
        }
        return ret;
    }

    @Override
    public Constants.QResult startLogging() {
        // Calls the native unmuteAudio and returns its result.
        return Constants.QResult.valueOf(unmuteAudio(this.engineHandle));
    }

    @Override
    public Constants.QResult sendMetaData(byte[] text) {
        // The bytes go to the native engine unchanged.
        int res = sendAudioControlMessage(this.engineHandle, text);
        return Constants.QResult.valueOf(res);
    }

    @Override
    public WhiteboardController getMediaPlayer() {
        return this.whiteboard;
    }

    /**
     * Only looks up an existing whiteboard by id. An unknown id returns null; selectCamera is what
     * creates new entries.
     */
    @Override
    public WhiteboardController createMediaPlayer(String channelId) {
        return this.whiteboards.get(channelId);
    }

    @Override
    public AnnotationManager getAnnotationManager() {
        return this.annotationManager;
    }

    @Override
    public SubscriptionManager getSubscriptionManager() {
        return this.remoteController;
    }

    @Override
    public DeviceManager getDeviceManager() {
        return this.videoDeviceMgr;
    }

    @Override
    public QualityReporter getNetworkQuality() {
        return this.networkManager;
    }

    @Override
    public AudioDeviceController getMediaManager() {
        return this.audioDeviceMgr;
    }

    @Override
    public VideoManager getVideoManager() {
        return this.videoStreamMgr;
    }

    @Override
    public AudioMixer getAudioMixer() {
        return this.audioMixingManager;
    }

    @Override
    public AudioFrameProcessor getAudioRawData() {
        return this.audioPlayer;
    }

    @Override
    public AudioFrameSink getVideoRawData() {
        return this.audioRecorder;
    }

    @Override
    public MessageService getMessageService() {
        return this.messageService;
    }

    /**
     * Each control stores the handle current at its creation and is reused for later calls with
     * the same id. A null id is allowed as a HashMap key.
     */
    @Override
    public CameraControl getCameraControl(String deviceId) {
        RtcCameraManagerImpl mgr = this.cameraManagers.get(deviceId);
        if (mgr == null) {
            mgr = new RtcCameraManagerImpl(this.engineHandle, deviceId);
            this.cameraManagers.put(deviceId, mgr);
        }
        return mgr;
    }

    /**
     * Switches the native whiteboard first. Only on OK does it reuse the stored whiteboard or
     * create and set up a new one for the id; on failure the current whiteboard stays the same.
     */
    @Override
    public Constants.QResult selectCamera(String whiteboardId) {
        Constants.QResult ret = Constants.QResult.valueOf(switchWhiteboard(this.engineHandle, whiteboardId));
        if (ret == Constants.QResult.OK) {
            this.whiteboard = this.whiteboards.get(whiteboardId);
            if (this.whiteboard == null) {
                WhiteboardImpl created = new WhiteboardImpl(this.engineHandle, whiteboardId);
                setupWhiteboard(created);
                this.whiteboards.put(whiteboardId, created);
                this.whiteboard = created;
            }
        }
        return ret;
    }

    /**
     * This getter and the next three return audio device manager values: playout volume, record
     * volume, recording level and playout level, in that order.
     */
    @Override
    public int getConnectionState() {
        return this.audioDeviceMgr.getPlayoutVolume();
    }

    @Override
    public int getCameraCount() {
        return this.audioDeviceMgr.getRecordVolume();
    }

    @Override
    public int getVideoStreamCount() {
        return this.audioDeviceMgr.getRecordingLevel();
    }

    @Override
    public int getPlaybackVolume() {
        return this.audioDeviceMgr.getPlayoutLevel();
    }

    /**
     * Gets or creates stream 0's render for the user before subscribing. The render remains even
     * when the native subscribe fails. Off the main thread this only logs.
     */
    @Override
    public Constants.QResult setRemoteVideoProfile(long userId, Constants.VideoProfileType profileType) {
        if (!ThreadUtils.isMainThread()) {
            PLogger.logInfo(TAG, "RtcEngine.subscribeVideo, not on main thread, userId=" + userId);
        }
        ProxyVideoRender videoFrame = this.videoStreamMgr.getOrCreateRemoteRender(userId, 0);
        int ret = subscribeVideo(this.engineHandle, userId, videoFrame, profileType.getValue());
        return Constants.QResult.valueOf(ret);
    }

    /**
     * Subscribes to the user's screen share through the proxy render. If setRemoteRenderer has not
     * run, it returns InvalidState. On success with an RtcView sink, it attaches a gesture
     * handler: pinch resizes the view, zoom sets zoom around the focus point, and double tap
     * toggles the shared scaling ratio. A RemoteControlView parent is handed to the remote
     * controller.
     */
    @Override
    public Constants.QResult kickUser(long userId) {
        if (this.remoteScreenRender != null) {
            if (!ThreadUtils.isMainThread()) {
                PLogger.logInfo(TAG, "RtcEngine.subscribeScreen, not on main thread, userId=" + userId);
            }
            int res = subscribeScreen(this.engineHandle, userId, this.remoteScreenRender);
            if (res == Constants.QResult.OK.getValue()) {
                VideoSink sink = this.remoteScreenRender.getSink();
                if (sink instanceof RtcView) {
                    final RtcView rtcView = (RtcView) sink;
                    final GestureHandler handler = new GestureHandler(PanoConfig.appContext, new GestureHandler.GestureListener() {
                        @Override
                        public void onScaleChanged(float oldSizeX, float oldSizeY, float newSizeX, float newSizeY, float scaleX, float scaleY) {
                            // The float sizes are cast to int, which drops any fractional part
                            // before the layout is applied.
                            rtcView.setSize((int) newSizeX, (int) newSizeY);
                            rtcView.applyLayout();
                        }

                        @Override
                        public void onZoomChanged(float zoom, float focusX, float focusY, float spanX, float spanY) {
                            rtcView.setZoom(zoom, (int) focusX, (int) focusY);
                            rtcView.applyLayout();
                        }

                        @Override
                        public void onDoubleTap(float x, float y) {
                            // Toggles between the two ratios: FIT becomes ORIGINAL and any other
                            // value becomes FIT. The new value is stored on the engine field that
                            // other screen views share.
                            if (RtcEngineImpl.this.scalingRatio == IVideoRender.ScalingRatio.SCALE_RATIO_FIT) {
                                RtcEngineImpl.this.scalingRatio = IVideoRender.ScalingRatio.SCALE_RATIO_ORIGINAL;
                            } else {
                                RtcEngineImpl.this.scalingRatio = IVideoRender.ScalingRatio.SCALE_RATIO_FIT;
                            }
                            rtcView.setScalingRatio(RtcEngineImpl.this.scalingRatio);
                            rtcView.applyLayout();
                        }
                    });
                    rtcView.setRtcTouchListener((view, event) -> dispatchGestureTouch(handler, view, event));
                    ViewParent parent = rtcView.getParent();
                    if (parent instanceof RemoteControlView) {
                        this.remoteController.setRemoteControlView((RemoteControlView) parent);
                    }
                }
            }
            return Constants.QResult.valueOf(res);
        }
        PLogger.logInfo(TAG, "RtcEngine.subscribeScreen, render is not set, userId=" + userId);
        return Constants.QResult.InvalidState;
    }

    /**
     * Calls the native stopPreview. Stream 0's local render is removed only if the stream is not
     * marked started, so a camera running through setScreenProfile keeps its render. With no
     * stream record, as before the first join, the render is kept.
     */
    @Override
    public Constants.QResult stopPreview() {
        Constants.QResult result = Constants.QResult.valueOf(stopPreview(this.engineHandle));

        RtcVideoStreamMgrImpl.StreamInfo streamInfo = this.videoStreamMgr.getStream(0);
        if (streamInfo != null && !streamInfo.started) {
            this.videoStreamMgr.removeLocalRender(0);
        }

        return result;
    }

    @Override
    public long getServerTime() {
        // Returns the native handle value, which is 0 before initEngine and after releaseEngine.
        return this.engineHandle;
    }

    /**
     * opts must be non-null. Its format and timestamp flag go to the native snapshot together with
     * the path and uid.
     */
    @Override
    public Constants.QResult takeSnapshot(String absolutePath, long uid, SnapshotOptions opts) {
        return Constants.QResult.valueOf(snapshotVideo(this.engineHandle, absolutePath, uid, opts.format.getValue(), opts.withTimestamp));
    }

    @Override
    public Constants.QResult muteRemoteAudio(long userId) {
        // Calls the native unsubscribeAudio for the user and returns its result.
        return Constants.QResult.valueOf(unsubscribeAudio(this.engineHandle, userId));
    }

    /**
     * Detaches the gesture listener from the screen-share view, unsubscribes natively and drops
     * the proxy render whatever the result. The next kickUser therefore returns InvalidState until
     * setRemoteRenderer runs again.
     */
    @Override
    public Constants.QResult unmuteRemoteAudio(long userId) {
        if (this.remoteScreenRender != null) {
            VideoSink sink = this.remoteScreenRender.getSink();
            if (sink instanceof RtcView) {
                ((RtcView) sink).setRtcTouchListener(null);
            }
        }
        Constants.QResult result = Constants.QResult.valueOf(unsubscribeScreen(this.engineHandle, userId));
        this.remoteScreenRender = null;
        return result;
    }

    @Override
    public Constants.QResult muteAllRemoteAudio(boolean muted) {
        // Sets the local microphone mute through the audio device manager.
        return this.audioDeviceMgr.setMicrophoneMuted(muted);
    }

    /**
     * Calls the native unmuteVideo. Stream 0 is marked unmuted whatever the native result.
     */
    @Override
    public Constants.QResult leaveChannel2() {
        Constants.QResult ret = Constants.QResult.valueOf(unmuteVideo(this.engineHandle));
        this.videoStreamMgr.setStreamMuted(0, false);
        return ret;
    }

    @Override
    public String getSdkVersion() {
        return this.sdkVersion;
    }

    /**
     * Applies settings from JSON. A changed AudioMode is posted to the main thread unless an
     * external player is active. Both hardware codec settings are reset to "" first, so a missing
     * key re-enables hardware for that direction. A JSONException stops processing at the failing
     * key, and applyNow still rebuilds the native config. Nothing here writes the values back to
     * the preferences read by loadEngineSettings.
     */
    @Override
    public void onAudioRouteChanged(String json, boolean applyNow) {
        PLogger.logDebug2(TAG, "PanoMeeting.onUpdateEngineSettings");
        try {
            JSONObject settings = new JSONObject(json);
            if (settings.has("AudioMode")) {
                int newMode = settings.getInt("AudioMode");
                if (newMode != this.audioMode) {
                    this.audioMode = newMode;
                    if (!this.externalPlayerEnabled) {
                        // newMode is captured by the lambda, so the mode applied is the one parsed
                        // here even if audioMode changes before the task runs.
                        ThreadUtils.runOnMainThread(() -> applyAudioMode(newMode));
                    }
                }
            }
            this.hwEncoderSetting = "";
            this.hwDecoderSetting = "";
            if (settings.has("VideoHwEncoder")) {
                this.hwEncoderSetting = settings.getString("VideoHwEncoder");
            }
            if (settings.has("VideoHwDecoder")) {
                this.hwDecoderSetting = settings.getString("VideoHwDecoder");
            }

        } catch (JSONException e) {
            PLogger.logError2(TAG, "PanoMeeting.onUpdateEngineSettings, e=" + e.toString());
        }
        if (applyNow) {
            PLogger.logDebug2(TAG, "PanoMeeting.onUpdateEngineSettings, updateAndroidConfig");
            updateAndroidConfig(this.engineHandle, createAndroidConfig());
        }
    }
}
