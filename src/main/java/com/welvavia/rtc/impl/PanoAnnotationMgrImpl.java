package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.AnnotationManager;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.PanoAnnotation;

import java.util.HashMap;
import java.util.Map;

import video.pano.rtc.impl.PLogger;
import video.pano.rtc.impl.whiteboard.PanoAnnoMgrCallbackImpl;

public class PanoAnnotationMgrImpl implements AnnotationManager, PanoAnnoMgrCallbackImpl {
    private static final String TAG = "[pano]";
    private static final String EXT_PREFIX = "pano-annotation-ext-";
    private static final String VIDEO_PREFIX = "pano-annotation-video-";
    private static final String SHARE_PREFIX = "pano-annotation-share-";

    /**
     * Not final, because releaseAnnotations sets it to zero. Any annotation created after that
     * receives handle 0.
     */
    private long nativeHandle;
    private final Map<String, AnnotationImpl> videoAnnotations;
    private final Map<String, AnnotationImpl> shareAnnotations;
    private final Map<String, AnnotationImpl> extAnnotations;
    private AnnotationListener listener;

    private native int AnnoMgrSetCallback(long nativePtr, PanoAnnoMgrCallbackImpl callback);

    public PanoAnnotationMgrImpl(long nativePtr) {
        this.nativeHandle = nativePtr;
        this.videoAnnotations = new HashMap<>();
        this.shareAnnotations = new HashMap<>();
        this.extAnnotations = new HashMap<>();
    }

    @Override
    public PanoAnnotation getAnnotation(long userId, int type) {
        // Key example: userId 5 and type 1 give "pano-annotation-video-5-1". A different type
        // creates a separate annotation.
        String eventId = VIDEO_PREFIX + userId + "-" + type;
        AnnotationImpl annotation = this.videoAnnotations.get(eventId);
        if (annotation == null) {
            annotation = new AnnotationImpl(this.nativeHandle, eventId);
            this.videoAnnotations.put(eventId, annotation);
        }

        return annotation;
    }

    @Override
    public PanoAnnotation getUserAnnotation(long userId) {
        // Keyed by userId alone, e.g. "pano-annotation-share-5".
        String eventId = SHARE_PREFIX + userId;
        AnnotationImpl annotation = this.shareAnnotations.get(eventId);
        if (annotation == null) {
            annotation = new AnnotationImpl(this.nativeHandle, eventId);
            this.shareAnnotations.put(eventId, annotation);
        }

        return annotation;
    }

    @Override
    public PanoAnnotation getAnnotationByName(String eventName) {
        // Names without the external prefix return null and are never cached. For example,
        // "pano-annotation-ext-board" is accepted but "board" is not. A null name throws a
        // NullPointerException.
        if (!eventName.startsWith(EXT_PREFIX)) {
            return null;
        }
        AnnotationImpl annotation = this.extAnnotations.get(eventName);
        if (annotation == null) {
            annotation = new AnnotationImpl(this.nativeHandle, eventName);
            this.extAnnotations.put(eventName, annotation);
        }

        return annotation;
    }

    @Override
    public Constants.QResult setAnnotationListener(AnnotationListener listener) {
        this.listener = listener;
        // The native callback is registered on every call, even when the listener is null. In that
        // case the on* methods find no listener and only log.
        this.AnnoMgrSetCallback(this.nativeHandle, this);
        return Constants.QResult.OK;
    }

    /**
     * Native events carry numeric ids rather than the string keys used by the maps, and the
     * listener receives them unchanged.
     */
    @Override
    public void onProgress(long eventId, int progress) {
        PLogger.e(TAG, "PanoAnnotationMgrImpl.onVideoAnnotationStart " + eventId + ", " + progress);
        // The field is read once into a local, so a concurrent setAnnotationListener cannot null
        // it between the check and the call. Every handler below follows the same pattern.
        AnnotationListener current = listener;
        if (current != null) {
            current.onAnnotationChanged(eventId, progress);
        }
    }

    @Override
    public void onSessionClosed(long eventId) {
        PLogger.e(TAG, "PanoAnnotationMgrImpl.onShareAnnotationStart " + eventId);
        AnnotationListener current = listener;
        if (current != null) {
            current.onAnnotationDeleted(eventId);
        }
    }

    @Override
    public void onStateChanged(long eventId, int state) {
        PLogger.e(TAG, "PanoAnnotationMgrImpl.onVideoAnnotationStop " + eventId + ", " + state);
        AnnotationListener current = listener;
        if (current != null) {
            current.onAnnotationUpdated(eventId, state);
        }
    }

    /**
     * This callback and onTextReceived pass string ids, unlike the numeric ids of the other four.
     */
    @Override
    public void onTextError(String eventId) {
        PLogger.e(TAG, "PanoAnnotationMgrImpl.onExternalAnnotationStart " + eventId);
        AnnotationListener current = listener;
        if (current != null) {
            current.onAnnotationRemoved(eventId);
        }
    }

    @Override
    public void onSessionCreated(long eventId) {
        PLogger.e(TAG, "PanoAnnotationMgrImpl.onShareAnnotationStop " + eventId);
        AnnotationListener current = listener;
        if (current != null) {
            current.onAnnotationEnabled(eventId);
        }
    }

    @Override
    public void onTextReceived(String eventName) {
        PLogger.e(TAG, "PanoAnnotationMgrImpl.onExternalAnnotationStop " + eventName);
        AnnotationListener current = listener;
        if (current != null) {
            current.onAnnotationCreated(eventName);
        }
    }

    /**
     * Each map is released and then cleared, so a later lookup creates a fresh annotation instead
     * of returning a released one.
     */
    void releaseAnnotations() {
        for (AnnotationImpl value : this.videoAnnotations.values()) {
            value.release();
        }
        this.videoAnnotations.clear();
        for (AnnotationImpl value : this.shareAnnotations.values()) {
            value.release();
        }
        this.shareAnnotations.clear();
        for (AnnotationImpl value : this.extAnnotations.values()) {
            value.release();
        }
        this.extAnnotations.clear();
        this.nativeHandle = 0L;
    }
}
