package com.welvavia.rtc.api;

import android.content.Context;

/**
 * The configuration for the {@code RtcEngine}.
 * <p>
 * After you create a config object, you can change the settings of the config instance
 * before calling {@link RtcEngine#create(EngineConfig)}.
 */
public class EngineConfig {
    /**
     * Required: RtcEngine.create returns null when this is null.
     */
    public Context context;

    /**
     * RTC Engine application id.
     */
    public String appId;

    /**
     * RTC Engine token.
     */
    public String token;

    /**
     * Receives the RtcEngineListener callbacks. The listener is taken when the engine is created.
     */
    public RtcEngineListener eventHandler;
    /**
     * AEC type, default: {@link Constants.AudioAecType#Default}.
     */
    public Constants.AudioAecType aecType = Constants.AudioAecType.Default;

    @Deprecated
    public boolean enableLegacyAudio = false;

    /**
     * Hardware acceleration type, default: none.
     */
    public Constants.VideoHwAccelerationType hwAccelerationType = Constants.VideoHwAccelerationType.None;

    /**
     * Log level, default 0.
     */
    public int logLevel = 0;

    /**
     * Whether logging is enabled, default true.
     */
    public boolean enableLog = true;
}
