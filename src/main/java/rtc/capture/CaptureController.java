/*
 * Keeps the current state of five capture effects (smoothing, quad transform, corner-offset
 * transform, brightness enhancement and an external filter) and pushes each change to a frame
 * observer built from the capture listener. Each setter that changes an effect's enabled state
 * first sets the observer's face-beautify switch to the OR of all four built-in effects' enabled
 * flags, then toggles that effect's own switch, then sends its parameters while enabled, and
 * finally copies the options into the stored fields. The quad transform and the corner-offset
 * transform cannot both be enabled. Each effect also stores a followsCamera flag and a transferred
 * flag.
 */
package rtc.capture;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.TextureConfig;
import com.welvavia.rtc.api.VideoProcessor;
import com.welvavia.rtc.video.CocoCaptureFrameObserver;

import rtc.options.BuiltinOptions;
import rtc.options.BuiltinTransformOption;
import rtc.options.EnhanceOptions;
import rtc.options.SmoothingOptions;

import video.pano.CaptureCallbacks;
import video.pano.rtc.impl.PLogger;

public class CaptureController {
    private static final String TAG = "RtcCaptureObserver";
    public SmoothingOptions smoothing = new SmoothingOptions();
    public boolean smoothingFollowsCamera = false;
    public boolean smoothingTransferred = false;
    public BuiltinTransformOption quadTransform = new BuiltinTransformOption();
    public boolean quadFollowsCamera = false;
    public boolean quadTransferred = false;
    public BuiltinOptions builtinOptions = new BuiltinOptions();
    public boolean builtinFollowsCamera = false;
    public boolean builtinTransferred = false;
    public EnhanceOptions enhanceOptions = new EnhanceOptions();
    public boolean enhanceFollowsCamera = false;
    public boolean enhanceTransferred = false;
    /**
     * Null means no external filter is set, and setLocalVideoFilter compares against this
     * reference to decide whether the observer must be called.
     */
    public VideoProcessor localFilter = null;
    public TextureConfig localFilterParams = new TextureConfig();
    public boolean localFilterFollowsCamera = false;
    public boolean localFilterTransferred = false;
    public CocoCaptureFrameObserver frameObserver;
    public CaptureController(CaptureCallbacks.CaptureListener captureListener) {
        this.frameObserver = new CocoCaptureFrameObserver(captureListener);
        // SmoothingOptions defaults to enabled, so it is switched off here, and a first setter
        // call with enabled=true then counts as a change and turns the observer's switches on.
        smoothing.enabled = false;
        quadTransform.enabled = false;
        builtinOptions.enabled = false;
        enhanceOptions.enabled = false;
    }
    /**
     * With localFilter reset to null, a later setLocalVideoFilter with any non-null processor
     * counts as a change and calls setExternalFilter again.
     */
    public void release() {
        this.frameObserver.release();
        this.localFilter = null;
    }
    /**
     * Enabling is refused with InvalidArgs before any state changes while the corner-offset
     * transform is on, but disabling is always accepted. If setFaceBeautify fails, the method
     * returns that result and the stored transform stays as it was.
     */
    public Constants.QResult setQuadTransform(BuiltinTransformOption transform, boolean followsCamera) {
        if (transform.enabled && this.builtinOptions.enabled) {
            PLogger.logInfo2(TAG, "VideoQuadTransform is used already.");
            return Constants.QResult.InvalidArgs;
        }
        if (this.quadTransform.enabled != transform.enabled) {
            // The OR keeps beautification running for the other effects, so if smoothing is on and
            // the quad transform turns off, the argument is still true.
            Constants.QResult fResult = this.frameObserver.setFaceBeautify(this.smoothing.enabled || transform.enabled || this.builtinOptions.enabled || this.enhanceOptions.enabled);
            if (fResult != Constants.QResult.OK) {
                return fResult;
            }
            this.frameObserver.setTransformEnabled(transform.enabled);
        }
        if (transform.enabled) {
            // The parameters are sent on every enabled call, even when they match the stored copy.
            this.frameObserver.scaleX(transform.flipped, transform.scaleX, transform.scaleY, transform.rotation, transform.translateX, transform.translateY, transform.pivotX, transform.pivotY);
        }
        // Fields are copied one by one, so later edits to the caller's object do not change the
        // stored state.
        this.quadTransform.enabled = transform.enabled;
        this.quadTransform.flipped = transform.flipped;
        this.quadTransform.scaleX = transform.scaleX;
        this.quadTransform.scaleY = transform.scaleY;
        this.quadTransform.rotation = transform.rotation;
        this.quadTransform.translateX = transform.translateX;
        this.quadTransform.translateY = transform.translateY;
        this.quadTransform.pivotX = transform.pivotX;
        this.quadTransform.pivotY = transform.pivotY;
        this.quadFollowsCamera = followsCamera;
        return Constants.QResult.OK;
    }

    /**
     * Unlike the other setters, a failed setFaceBeautify result does not stop the method: the
     * texture filter is still toggled and the options stored, and that result is returned.
     */
    public Constants.QResult setSmoothing(SmoothingOptions options, boolean followsCamera) {
        Constants.QResult result = Constants.QResult.OK;
        if (this.smoothing.enabled != options.enabled) {
            result = this.frameObserver.setFaceBeautify(options.enabled || this.quadTransform.enabled || this.builtinOptions.enabled || this.enhanceOptions.enabled);
            this.frameObserver.setTextureFilterEnabled(options.enabled);
        }
        if (options.enabled) {
            this.frameObserver.setBeautifyStrength(options.level);
        }
        this.smoothing.enabled = options.enabled;
        this.smoothing.level = options.level;
        // Here smoothingFollowsCamera takes the caller's flag, while setSmoothingEnabled and
        // setSmoothingLevel always set it to true.
        this.smoothingFollowsCamera = followsCamera;
        return result;
    }

    /**
     * The strength sent to the observer is the stored level, which setSmoothingLevel may have set
     * while smoothing was off.
     */
    public Constants.QResult setSmoothingEnabled(boolean enabled) {
        Constants.QResult result = Constants.QResult.OK;
        if (this.smoothing.enabled != enabled) {
            result = this.frameObserver.setFaceBeautify(enabled || this.quadTransform.enabled || this.builtinOptions.enabled || this.enhanceOptions.enabled);
            this.frameObserver.setTextureFilterEnabled(enabled);
        }
        if (enabled) {
            this.frameObserver.setBeautifyStrength(this.smoothing.level);
        }
        this.smoothing.enabled = enabled;
        this.smoothingFollowsCamera = true;
        return result;
    }
    /**
     * Processors are compared by reference, so passing the same processor again only updates the
     * stored params without calling setExternalFilter. Passing null while a filter is set calls
     * setExternalFilter with null. params must not be null. On failure neither the filter nor the
     * params are stored.
     */
    public Constants.QResult setLocalVideoFilter(VideoProcessor videoProcessor, TextureConfig params, boolean followsCamera, boolean alwaysRelease) {
        if (videoProcessor != this.localFilter) {
            Constants.QResult qResult = this.frameObserver.setExternalFilter(videoProcessor, params.textureType, params.useHardwareBuffer, alwaysRelease);
            if (qResult != Constants.QResult.OK) {
                PLogger.logInfo2(TAG, "Failed to setLocalVideoFilter. Texture type conflict maybe.");
                return qResult;
            }
            this.localFilter = videoProcessor;
        }
        this.localFilterParams.textureType = params.textureType;
        this.localFilterParams.useHardwareBuffer = params.useHardwareBuffer;
        this.localFilterFollowsCamera = followsCamera;
        return Constants.QResult.OK;
    }

    /**
     * This is the mirror of setQuadTransform: enabling is rejected while the quad transform is on,
     * and a failed setFaceBeautify returns early without storing anything.
     */
    public Constants.QResult setBuiltinOptions(BuiltinOptions options, boolean followsCamera) {
        if (this.quadTransform.enabled && options.enabled) {
            PLogger.logInfo2(TAG, "PanoOptionBuiltinTransform is used already.");
            return Constants.QResult.InvalidArgs;
        }
        if (this.builtinOptions.enabled != options.enabled) {
            Constants.QResult fResult = this.frameObserver.setFaceBeautify(this.smoothing.enabled || this.quadTransform.enabled || options.enabled || this.enhanceOptions.enabled);
            if (fResult != Constants.QResult.OK) {
                return fResult;
            }
            this.frameObserver.setTransformEnabled(options.enabled);
        }
        if (options.enabled) {
            boolean flipped = options.flipped;
            boolean keepAspect = options.keepAspect;
            // Only the corner selected by quadIndex receives the offset; all others stay at zero.
            float topLeftX = 0.0f;
            float topLeftY = 0.0f;
            float topRightX = 0.0f;
            float topRightY = 0.0f;
            float bottomLeftX = 0.0f;
            float bottomLeftY = 0.0f;
            float bottomRightX = 0.0f;
            float bottomRightY = 0.0f;

            // Corners are matched by getValue(). For example, BottomRight with offset (0.1, -0.2)
            // sets only bottomRightX=0.1 and bottomRightY=-0.2. A quadIndex that matches none of
            // the four leaves all eight values at zero.
            if (options.quadIndex.getValue() == Constants.QuadIndex.TopLeft.getValue()) {
                topLeftX = options.offsetX;
                topLeftY = options.offsetY;
            } else if (options.quadIndex.getValue() == Constants.QuadIndex.TopRight.getValue()) {
                topRightX = options.offsetX;
                topRightY = options.offsetY;
            } else if (options.quadIndex.getValue() == Constants.QuadIndex.BottomLeft.getValue()) {
                bottomLeftX = options.offsetX;
                bottomLeftY = options.offsetY;
            } else if (options.quadIndex.getValue() == Constants.QuadIndex.BottomRight.getValue()) {
                bottomRightX = options.offsetX;
                bottomRightY = options.offsetY;
            }

            this.frameObserver.setTransform(flipped, keepAspect, topLeftX, topLeftY, topRightX, topRightY, bottomLeftX, bottomLeftY, bottomRightX, bottomRightY);
        }
        this.builtinOptions.enabled = options.enabled;
        this.builtinOptions.flipped = options.flipped;
        // The enum reference is shared with the caller, while the other values are copied.
        this.builtinOptions.quadIndex = options.quadIndex;
        this.builtinOptions.offsetX = options.offsetX;
        this.builtinOptions.offsetY = options.offsetY;
        this.builtinOptions.keepAspect = options.keepAspect;
        this.builtinFollowsCamera = followsCamera;
        return Constants.QResult.OK;
    }

    /**
     * If setFaceBeautify fails, the method returns early and keeps the previous stored enhancement
     * state.
     */
    public Constants.QResult setEnhanceOptions(EnhanceOptions options, boolean followsCamera) {
        if (this.enhanceOptions.enabled != options.enabled) {
            Constants.QResult fResult = this.frameObserver.setFaceBeautify(this.smoothing.enabled || this.quadTransform.enabled || this.builtinOptions.enabled || options.enabled);
            if (fResult != Constants.QResult.OK) {
                return fResult;
            }
            this.frameObserver.setBrightnessEnabled(options.enabled);
        }
        if (options.enabled) {
            this.frameObserver.setBrightness(options.brightness);
            // The contrast value is sent through setSharpness.
            this.frameObserver.setSharpness(options.contrast);
        }
        this.enhanceOptions.enabled = options.enabled;
        this.enhanceOptions.brightness = options.brightness;
        this.enhanceOptions.contrast = options.contrast;
        this.enhanceFollowsCamera = followsCamera;
        return Constants.QResult.OK;
    }

    /**
     * The level is stored even while smoothing is off, so a later setSmoothingEnabled(true)
     * applies it, and the method returns OK in every case.
     */
    public Constants.QResult setSmoothingLevel(float level) {
        this.smoothing.level = level;
        if (this.smoothing.enabled) {
            this.frameObserver.setBeautifyStrength(level);
        }
        this.smoothingFollowsCamera = true;
        return Constants.QResult.OK;
    }
}
