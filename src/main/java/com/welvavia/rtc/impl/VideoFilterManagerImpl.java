/*
 * Keeps one CaptureController per capture device id. Each is created on demand, and its frame
 * observer is bound as the sink of that device's capturer. Every setter takes the lock, finds or
 * creates the device's controller and forwards the options, returning Failed for a null or empty
 * id. transferFilterParams copies effects marked as following the camera from one device's
 * controller to another's, and records each copy in flags on both. closeFilter uses those flags to
 * switch off transferred effects. releaseAll unbinds every sink, releases every controller and
 * empties the map.
 */
package com.welvavia.rtc.impl;

import com.welvavia.coco.impl.CocoNativeCapturerObserver;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.TextureConfig;
import com.welvavia.rtc.api.VideoProcessor;

import java.util.HashMap;
import java.util.Map;

import rtc.capture.CaptureController;
import rtc.options.BuiltinOptions;
import rtc.options.BuiltinTransformOption;
import rtc.options.EnhanceOptions;
import rtc.options.SmoothingOptions;

import video.pano.CaptureCallbacks.CaptureListener;
import video.pano.rtc.impl.PLogger;

public class VideoFilterManagerImpl {
    private static final String TAG = "RtcVideoFilterMgrImpl";

    /**
     * Plain HashMap keyed by device id; every access in this class happens while holding lock.
     */
    private Map<String, CaptureController> observers = new HashMap<>();

    private final Object lock = new Object();

    /**
     * Passed to each CaptureController created here.
     */
    private CaptureListener captureListener;

    VideoFilterManagerImpl(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    /**
     * Callers must hold lock. A null or empty id logs and returns null, which callers turn into
     * Failed or an early return. With isCreated false, a missing entry yields null and nothing is
     * created. With true, the new controller is bound to the device sink before it is stored.
     */
    private CaptureController getOrCreateObserver(String deviceId, boolean isCreated) {
        if (deviceId == null || deviceId.isEmpty()) {
            PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.getTargetObserver, unable to get target device id");
            return null;
        }

        // Retrieve already exists observer
        CaptureController observer = observers.get(deviceId);
        if (observer != null) {
            return observer;
        } else {
            if (isCreated) {
                PLogger.logDebug2(TAG, "Creating observer for device: " + deviceId);
                observer = new CaptureController(captureListener);
                // Bind the new observer to the device's capturer
                CocoNativeCapturerObserver.bindSink(observer.frameObserver, deviceId);
                // Store it
                observers.put(deviceId, observer);
            }
            return observer;
        }
    }

    void closeFilter(String deviceId) {
        CaptureController observer;

        PLogger.logDebug2(TAG, "Trying to close filter of " + deviceId);

        synchronized (lock) {
            // false here means closing a device that never had filters creates nothing.
            observer = getOrCreateObserver(deviceId, false);
            if (observer == null) {
                return;
            }

            // An effect is switched off only when it follows the camera, was marked transferred by
            // transferFilterParams, and is currently enabled. Effects set directly on this device
            // with no transfer flag stay on.
            if (observer.smoothingFollowsCamera && observer.smoothingTransferred && observer.smoothing.enabled) {
                SmoothingOptions option = new SmoothingOptions();
                option.enabled = false;
                observer.setSmoothing(option, false);
            }
            if (observer.quadFollowsCamera && observer.quadTransferred && observer.quadTransform.enabled) {
                BuiltinTransformOption option = new BuiltinTransformOption();
                option.enabled = false;
                observer.setQuadTransform(option, false);
            }
            if (observer.builtinFollowsCamera && observer.builtinTransferred && observer.builtinOptions.enabled) {
                BuiltinOptions option = new BuiltinOptions();
                option.enabled = false;
                observer.setBuiltinOptions(option, false);
            }
            if (observer.enhanceFollowsCamera && observer.enhanceTransferred && observer.enhanceOptions.enabled) {
                EnhanceOptions option = new EnhanceOptions();
                option.enabled = false;
                observer.setEnhanceOptions(option, false);
            }
            // The local filter is cleared by passing a null filter with a default TextureConfig.
            if (observer.localFilterFollowsCamera && observer.localFilterTransferred && observer.localFilter != null) {
                observer.setLocalVideoFilter(null, new TextureConfig(), false, false);
            }
        }
    }

    public void releaseAll() {
        synchronized (lock) {
            // Each device sink is unbound before its controller is released. Clearing the map
            // afterwards makes later setters create and bind fresh controllers.
            for (Map.Entry<String, CaptureController> entry: observers.entrySet()) {
                CocoNativeCapturerObserver.bindSink(null, entry.getKey());
                entry.getValue().release();
            }
            observers.clear();
        }
    }

    Constants.QResult setBuiltinTransform(BuiltinTransformOption option,
                                          String deviceId,
                                          boolean isCreate) {
        synchronized (lock) {
            CaptureController observer = getOrCreateObserver(deviceId, true);
            // The BuiltinTransformOption is applied through the controller's setQuadTransform.
            return observer != null ?
                    observer.setQuadTransform(option, isCreate) :
                    Constants.QResult.Failed;
        }
    }

    Constants.QResult setFaceBeautify(SmoothingOptions option,
                                      String deviceId,
                                      boolean isCreate) {
        synchronized (lock) {
            CaptureController observer = getOrCreateObserver(deviceId, true);
            return observer != null ?
                    observer.setSmoothing(option, isCreate) :
                    Constants.QResult.Failed;
        }
    }

    Constants.QResult setMirror(boolean isSetLocalMirror, String deviceId) {
        synchronized (lock) {
            CaptureController observer = getOrCreateObserver(deviceId, true);
            // The mirror flag is passed to the controller's setSmoothingEnabled.
            return observer != null ?
                    observer.setSmoothingEnabled(isSetLocalMirror) :
                    Constants.QResult.Failed;
        }
    }

    Constants.QResult setExternalFilter(VideoProcessor filter,
                                        TextureConfig params,
                                        String deviceId,
                                        boolean isCreate) {
        synchronized (lock) {
            // One filter instance may serve only one device. If another device's controller
            // already holds the same object (by identity), InvalidArgs is returned before any
            // controller is created. A null filter, or the same device again, skips this check.
            if (filter != null && deviceId != null) {
                // Check if same external filter instance is applied to more than one device
                for (Map.Entry<String, CaptureController> entry: observers.entrySet()) {
                    CaptureController observer = entry.getValue();
                    if (observer.localFilter == filter && !entry.getKey().equals(deviceId)) {
                        PLogger.logError(TAG, "Set same external filter to multiple devices is not allowed");
                        return Constants.QResult.InvalidArgs;
                    }
                }
            }

            CaptureController observer = getOrCreateObserver(deviceId, true);
            return observer != null ?
                    observer.setLocalVideoFilter(filter, params, isCreate, true) :
                    Constants.QResult.Failed;
        }
    }

    Constants.QResult setQuadTransform(BuiltinOptions option,
                                       String deviceId,
                                       boolean isCreate) {
        synchronized (lock) {
            CaptureController observer = getOrCreateObserver(deviceId, true);
            // The BuiltinOptions are applied through the controller's setBuiltinOptions.
            return observer != null ?
                    observer.setBuiltinOptions(option, isCreate) :
                    Constants.QResult.Failed;
        }
    }

    Constants.QResult setBrightness(EnhanceOptions option,
                                    String deviceId,
                                    boolean isCreate) {
        synchronized (lock) {
            CaptureController observer = getOrCreateObserver(deviceId, true);
            // The EnhanceOptions go to the controller's setEnhanceOptions.
            return observer != null ?
                    observer.setEnhanceOptions(option, isCreate) :
                    Constants.QResult.Failed;
        }
    }

    void transferFilterParams(String srcDeviceId, String dstDeviceId) {
        PLogger.logDebug2(TAG, "Trying to transfer filter param from " + srcDeviceId + " to " + dstDeviceId);

        // Null ids, or moving a device to itself, leave every flag untouched.
        if (srcDeviceId == null || dstDeviceId == null || srcDeviceId.equals(dstDeviceId)) {
            return;
        }

        CaptureController srcObserver;
        CaptureController dstObserver;

        synchronized (lock) {
            // With no source controller there is nothing to copy, so none is created for the
            // source.
            srcObserver = getOrCreateObserver(srcDeviceId, false);
            if (srcObserver == null) {
                return;
            }

            // Get destination filter observer. Create if not already.
            dstObserver = getOrCreateObserver(dstDeviceId, true);
            if (dstObserver == null) {
                PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, failed to find dst observer");
                return;
            }

            // Both flags are cleared before each effect, so marks from an earlier transfer do not
            // survive. They are set again only when a copy actually happens. If the destination
            // already has the effect on, its own setting wins and only an error is logged.
            dstObserver.smoothingTransferred = false;
            srcObserver.smoothingTransferred = false;
            if (srcObserver.smoothingFollowsCamera) {
                if (!dstObserver.smoothing.enabled) {
                    dstObserver.setSmoothing(srcObserver.smoothing, true);
                    dstObserver.smoothingTransferred = true;
                    srcObserver.smoothingTransferred = true;
                } else {
                    PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target face beautify is enabled");
                }
            }
            dstObserver.quadTransferred = false;
            srcObserver.quadTransferred = false;
            if (srcObserver.quadFollowsCamera) {
                if (!dstObserver.quadTransform.enabled) {
                    dstObserver.setQuadTransform(srcObserver.quadTransform, true);
                    // Besides the options, the source frame observer's builtin-transform state is
                    // copied to the destination.
                    dstObserver.frameObserver.setBuiltinTransformState(srcObserver.frameObserver.getBuiltinTransformState());
                    dstObserver.quadTransferred = true;
                    srcObserver.quadTransferred = true;
                } else {
                    PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target builtin transform is enabled");
                }
            }
            dstObserver.builtinTransferred = false;
            srcObserver.builtinTransferred = false;
            if (srcObserver.builtinFollowsCamera) {
                if (!dstObserver.builtinOptions.enabled) {
                    dstObserver.setBuiltinOptions(srcObserver.builtinOptions, true);
                    // This copy carries the quad-transform state of the source frame observer to
                    // the destination.
                    dstObserver.frameObserver.setQuadTransformState(srcObserver.frameObserver.getQuadTransformState());
                    dstObserver.builtinTransferred = true;
                    srcObserver.builtinTransferred = true;
                } else {
                    PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target quad transform is enabled");
                }
            }
            dstObserver.enhanceTransferred = false;
            srcObserver.enhanceTransferred = false;
            if (srcObserver.enhanceFollowsCamera) {
                if (!dstObserver.enhanceOptions.enabled) {
                    dstObserver.setEnhanceOptions(srcObserver.enhanceOptions, true);
                    dstObserver.enhanceTransferred = true;
                    srcObserver.enhanceTransferred = true;
                } else {
                    PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target brightness is enabled");
                }
            }
            dstObserver.localFilterTransferred = false;
            srcObserver.localFilterTransferred = false;
            if (srcObserver.localFilterFollowsCamera) {
                // Copied only when the destination has no filter of its own; both controllers then
                // hold the same filter instance and params.
                if (dstObserver.localFilter == null) {
                    dstObserver.setLocalVideoFilter(srcObserver.localFilter,
                            srcObserver.localFilterParams,
                            true, true);
                    dstObserver.localFilterTransferred = true;
                    srcObserver.localFilterTransferred = true;
                } else {
                    PLogger.logError2(TAG, "RtcVideoFilterMgrImpl.transFilterParamIfDynamic, target external filter is set");
                }
            }
        }
    }

    Constants.QResult setFilterStrength(float value, String deviceId) {
        synchronized (lock) {
            CaptureController observer = getOrCreateObserver(deviceId, true);
            // The value is passed to the controller's setSmoothingLevel unchanged.
            return observer != null ?
                    observer.setSmoothingLevel(value) :
                    Constants.QResult.Failed;
        }
    }
}
