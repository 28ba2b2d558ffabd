/*
 * Gathers plain int flags and enums in which each constant carries a fixed int code, read through
 * getValue(). Codes often differ from ordinal(): some enums skip numbers, start above zero, or use
 * negative or large values. Always use getValue() when a number is needed. Only WBToolType and
 * QResult turn an int back into a constant, each through a static HashMap filled once at class
 * initialisation. Each falls back to a default for codes it does not know. AudioDevice and
 * MessageServiceState carry no code.
 */
package com.welvavia.rtc.api;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    /**
     * Equals the code of FeedbackType.Unknown and lies outside the non-negative range of the flag
     * constants below.
     */
    public static final int INVALID_VALUE = -1;
    /**
     * The three non-zero flags are distinct powers of two, so they can be OR-ed without overlap.
     * For example, FLAG_ENABLED | FLAG_REMOTE is 5, and FLAG_NONE (0) means no bit is set.
     */
    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_LOCAL = 2;
    public static final int FLAG_REMOTE = 4;
    public static final int FLAG_NONE = 0;

    public enum TextureType {
        TextureOES(0),
        Texture2D(1);

        private final int value;
        private TextureType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum QuadIndex {
        TopLeft(0),
        TopRight(1),
        BottomLeft(2),
        BottomRight(3);

        private final int value;
        private QuadIndex(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes have gaps (no 3, 4, 5, 20 or 21), so ordinal() stops matching the code from
     * EnableAudioEarMonitoring onward. Its ordinal is 3 but its code is 6.
     */
    public enum PanoOptionType {
        FaceBeautify(0),
        EnableUploadDebugLogs(1),
        EnableUploadAudioDump(2),
        EnableAudioEarMonitoring(6),
        PanoOptionBuiltinTransform(7),
        EnableUploadDebugLogsAtFailure(8),
        EnableCpuAdaption(9),
        EnablePanoAudioProfile(10),
        VideoQuadTransform(11),
        AudioPreProcessMode(12),
        AudioNoiseSuppressionLevel(13),
        AudioAutoGainControl(14),
        EnableVideoQualityAdaption(15),
        AudioVoiceChangerMode(16),
        ScreenOptimization(17),
        VideoBrightnessAdjuster(18),
        VideoCaptureStateCheckInterval(19),
        AudioBwe(22),
        AudioStartWithPlayback(23);



        private final int value;
        private PanoOptionType(int value) {
            this.value = value;
        }


        public int getValue() {
            return value;
        }
    }

    /**
     * Codes start at 1 rather than 0, and VideoTexturePreprocessor jumps to 100, so no constant's
     * ordinal equals its code.
     */
    public enum MediaProcessorType {
        AudioCaptureExProcessor(1),
        AudioCaptureExEffectProcessor(2),
        AudioRenderExProcessor(3),
        VideoTexturePreprocessor(100);

        private final int value;
        private MediaProcessorType(int value) {
            this.value = value;
        }


        public int getValue() {
            return value;
        }
    }

    /**
     * Default is 0 here and in the other option enums, but Enable and Disable are not laid out the
     * same way everywhere. In this enum Enable is 1, while in AudioNoiseSuppressionLevelOption
     * Disable is 1. Never reuse a code from one option enum for another.
     */
    public enum AudioAutoGainControlOption {
        Default(0),
        Enable(1),
        Disable(2);

        private final int value;
        private AudioAutoGainControlOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Levels rise with the code from Disable (1) to VeryHigh (4). Default (0) sits outside that
     * order.
     */
    public enum AudioNoiseSuppressionLevelOption {
        Default(0),
        Disable(1),
        Low(2),
        High(3),
        VeryHigh(4);

        private final int value;
        private AudioNoiseSuppressionLevelOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioPreProcessModeOption {
        Default(0),
        Enable(1),
        Disable(2);

        private final int value;
        private AudioPreProcessModeOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Unknown is 0 in both codec enums, so a zero code never names a real codec.
     */
    public enum AudioCodecType {
        Unknown(0),
        G711(1),
        G722(2),
        ILBC(3),
        ISAC(4),
        OPUS(5);

        private final int value;
        private AudioCodecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VideoCodecType {
        Unknown(0),
        H264(1),
        AV1X(2);

        private final int value;
        private VideoCodecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VideoFrameRateType {
        Low(0),
        Standard(1);

        private final int value;
        private VideoFrameRateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ImageFileFormat {
        JPEG (0),
        PNG (1),
        BMP (2);

        private final int value;
        private ImageFileFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Uses the same 0 to 5 scale as QualityRating: Unavailable is 0 and larger codes mean a better
     * rating. The two enums are separate types, so a value of one is not a value of the other.
     */
    public enum DeviceRating {
        Unavailable (0),
        VeryBad (1),
        Bad (2),
        Poor (3),
        Good (4),
        Excellent (5);

        private final int value;
        private DeviceRating(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum QualityRating {
        Unavailable (0),
        VeryBad (1),
        Bad (2),
        Poor (3),
        Good (4),
        Excellent (5);

        private final int value;
        private QualityRating(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioMixingState {
        Started(0),
        Finished(1);

        private final int value;
        private AudioMixingState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The only enum besides QResult with a negative code. Unknown is -1, so General (0) is the
     * second constant and every ordinal is one above its code.
     */
    public enum FeedbackType {
        Unknown(-1),
        General(0),
        Audio(1),
        Video(2),
        Whiteboard(3),
        Screen(4);

        private final int value;
        private FeedbackType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WBSnapshotMode {
        View(0),
        All(1);

        private final int value;
        private WBSnapshotMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * All is 0xFF (255), which includes both the Draws bit (1) and the BackgroundImage bit (2).
     * 255 & 1 and 255 & 2 are both non-zero.
     */
    public enum WBClearType {
        Draws(1),
        BackgroundImage(2),
        All(0xFF);

        private final int value;
        private WBClearType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Starts at 1, not 0. H5 is 2 here but 3 in WBDocConvertType, so codes are not interchangeable
     * between the two enums.
     */
    public enum WBDocType {
        NORMAL(1),
        H5(2);

        private final int value;
        private WBDocType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WBDocConvertType {
        JPG(1),
        PNG(2),
        H5(3);

        private final int value;
        private WBDocConvertType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes match ordinals 0 to 4. The annotation scaling enum in PanoAnnotation uses its own
     * codes, which are not these.
     */
    public enum WBImageScalingMode {
        Fit(0),
        AutoFill(1),
        FillWidth(2),
        FillHeight(3),
        FitCenter(4);

        private final int value;
        private WBImageScalingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    public enum WBImageState {
        LoadStart(0),
        LoadComplete(1),
        LoadFail(2);

        private final int value;
        private WBImageState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WBFontStyle {
        Normal(0),
        Bold(1),
        Italic(2),
        BoldItalic(3);

        private final int value;
        private WBFontStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    public enum WBFillType {
        None(0),
        Color(1);

        private final int value;
        private WBFillType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    /**
     * Codes jump from Arrow (10) to Laser (15), so 11 to 14 match no tool.
     */
    public enum WBToolType {
        None(0),
        Select(1),
        Path(2),
        Line(3),
        Rect(4),
        Ellipse(5),
        Image(6),
        Text(7),
        Eraser(8),
        Brush(9),
        Arrow(10),
        Laser(15),
        Stamp(16);

        /**
         * This map is keyed by the boxed int code. The static block fills it after all
         * constants exist, so values() is complete there.
         */
        private static final Map<Integer, WBToolType> typeByValue = new HashMap<>();
        static {
            // Runs once after every constant has been built. Each constant's code becomes a boxed
            // Integer key, and codes are unique, so no key is overwritten.
            for (WBToolType type : WBToolType.values()) {
                typeByValue.put(type.value, type);
            }
        }

        private final int value;
        private WBToolType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) with an int lookup. An unknown code falls
         * back to None instead of throwing, so valueOf(15) gives Laser while valueOf(12) gives
         * None.
         */
        public static WBToolType valueOf(int type) {
            WBToolType result = typeByValue.get(type);
            if (result == null)
                result = WBToolType.None;

            return result;
        }
    };

    public enum WBRoleType {
        Admin(0),
        Attendee(1),
        Viewer(2);

        private final int value;
        private WBRoleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes follow ordinals: Reconnecting 0, Success 1, Failed 2.
     */
    public enum FailoverState {
        Reconnecting(0),
        Success(1),
        Failed(2);

        private final int value;
        private FailoverState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Both (3) equals EncodeOnly (1) | DecodeOnly (2), and None is 0. The codes can therefore be
     * tested bit by bit.
     */
    public enum VideoHwAccelerationType {
        None(0),
        EncodeOnly(1),
        DecodeOnly(2),
        Both(3);

        private final int value;
        private VideoHwAccelerationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VideoCaptureState {
        Unknown(0),
        Normal(1),
        Suspended(2);

        private final int value;
        private VideoCaptureState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum VideoDeviceState {
        Added(0),
        Removed(1);

        private final int value;
        private VideoDeviceState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public enum VideoDeviceType {
        Unknown(0),
        Capture(1);

        private final int value;
        private VideoDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Two levels only, with Default at 0.
     */
    public enum PanoAudioProfileQuality {
        Default (0),
        High (1);

        private final int value;
        private PanoAudioProfileQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each code is the number of audio channels: Mono 1, Stereo 2.
     */
    public enum PanoAudioChannel {
        Mono(1),
        Stereo(2);

        private final int value;
        private PanoAudioChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each code is the sample rate in hertz, for example 48000 for AudioSampleRate48KHz.
     */
    public enum PanoAudioSampleRate {
        AudioSampleRate16KHz(16000),
        AudioSampleRate48KHz(48000);

        private final int value;
        private PanoAudioSampleRate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioVoiceChangerOption {
        None(0),
        Monster(1),
        Male(2),
        Female(3),
        Echo(4),
        Thriller(5),
        Loli(6);

        /**
         * Unlike the other enums, this field is not declared final.
         */
        private int value;
        private AudioVoiceChangerOption(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioReverbMode {
        None(0),
        VocalI(1),
        VocalII(2),
        Bathroom(3),
        SmallRoomBright(4),
        SmallRoomDark(5),
        MediumRoom(6),
        LargeRoom(7),
        ChurchHall(8),
        Cathedral(9);

        private final int value;
        private AudioReverbMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioEqualizationMode {
        None(0),
        Bass(1),
        Loud(2),
        VocalMusic(3),
        Strong(4),
        Pop(5),
        Live(6),
        DanceMusic(7),
        Club(8),
        Soft(9),
        Rock(10),
        Party(11),
        Classical(12),
        Test(13);

        private final int value;
        private AudioEqualizationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioAecType {
        Off(0),
        Default(1),
        Software(2);

        private final int value;
        private AudioAecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioDeviceState {
        Active(0),
        Inactive(1);

        private final int value;
        private AudioDeviceState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AudioDeviceType {
        Unknown(0),
        Record(1),
        Playout(2);

        private final int value;
        private AudioDeviceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Has no int code. Only name() and ordinal() identify a constant, so reordering the constants
     * changes their ordinals.
     */
    public enum AudioDevice {
        None,
        Speakerphone,
        Earpiece,
        WiredHeadset,
        Bluetooth
    }

    /**
     * Success is 0 and every non-zero code is some kind of failure.
     */
    public enum MediaSubscribeResult {
        Success(0),
        Failed(1),
        UserNotFound(2),
        LimitReached(3);

        private final int value;

        private MediaSubscribeResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Another code-less enum: Unavailable has ordinal 0 and Available has ordinal 1.
     */
    public enum MessageServiceState {
        Unavailable,
        Available
    }

    public enum UserLeaveReason {
        Normal(0),
        Expelled(1),
        Disconnected(2),
        ChannelEnd(3),
        DuplicateUserID(4);

        private final int value;
        private UserLeaveReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes rise with the profile, from Lowest (0) to HD1080P (4).
     */
    public enum VideoProfileType {
        Lowest(0),
        Low(1),
        Standard(2),
        HD720P(3),
        HD1080P(4);

        private final int value;
        private VideoProfileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ActionType {
        Add(0),
        Update(1),
        Remove(2);

        private final int value;
        private ActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each code is the rotation in degrees, for example Rotation_270 carries 270, not its ordinal
     * 3.
     */
    public enum VideoRotation {
        Rotation_0(0),
        Rotation_90(90),
        Rotation_180(180),
        Rotation_270(270);

        private final int value;
        private VideoRotation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * OK is 0 and every other result is negative, so checking getValue() < 0 separates failures
     * from success. Codes are grouped in ranges: general -1 to -18, user -101 to -104, channel
     * -151 to -155, network -301.
     */
    public enum QResult {
        // No error
        OK(0),

        // General errors
        Failed(-1),
        Fatal(-2),
        InvalidArgs(-3),
        InvalidState(-4),
        InvalidIndex(-5),

        // Object errors
        alreadyExist(-6),
        NotExist(-7),
        NotFound(-8),

        // No support errors
        NotSupported(-9),
        NotImplemented(-10),
        NotInitialized(-11),

        // Operation errors
        LimitReached(-12),
        NoPrivilege(-13),
        InProgress(-14),
        WrongThread(-15),
        Timeout(-16),
        Aborted(-17),
        TooManyOps(-18),

        // User errors
        AuthFailed(-101),
        UserRejected(-102),
        UserExpelled(-103),
        UserDuplicate(-104),

        // Channel errors
        ChannelClosed(-151),
        ChannelFull(-152),
        ChannelLocked(-153),
        ChannelMode(-154),
        ChannelCryptoType(-155),

        // Network errors
        NetworkError(-301);

        /**
         * Declared after the constants, so it does not exist yet while the constructors run. The
         * map is therefore filled in the static block below, not in the constructor.
         */
        private static final Map<Integer, QResult> resultByValue = new HashMap<>();

        static {
            // Puts every constant in the map once. Codes are unique, so the map ends with as many
            // entries as there are constants.
            for (QResult oneType : QResult.values())
                resultByValue.put(oneType.value, oneType);
        }

        private final int value;

        private QResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * An unknown code falls back to Failed instead of null. valueOf(-3) gives InvalidArgs,
         * while valueOf(-200) gives Failed, which hides the raw number.
         */
        public static QResult valueOf(int value) {
            QResult result = resultByValue.get(value);
            if (result == null)
                result = QResult.Failed;

            return result;
        }
    }
}
