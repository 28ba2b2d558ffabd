/*
 * Wraps one native annotation session, identified by a native handle plus an annotation id string.
 * Each setter forwards to an AnnoNative call and turns the returned int into a QResult. attachView
 * registers a surface callback on an RtcWbView, so native rendering opens, resizes and closes as
 * the surface comes and goes. It also attaches an RtcWbDrawer whose gesture host routes the view's
 * touch events to the native gesture handler. reset detaches the drawer, removes the callback,
 * drops the view and stops the native session. Native callbacks arrive through onCallbackResult
 * and onCallbackStatus and are relayed to the listener given to setListener.
 */
package com.welvavia.rtc.impl;

import android.view.View;

import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.WBFillType;
import com.welvavia.rtc.api.Constants.WBFontStyle;
import com.welvavia.rtc.api.Constants.WBRoleType;
import com.welvavia.rtc.api.Constants.WBToolType;
import com.welvavia.rtc.api.PanoAnnotation;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.RtcWbView.SurfaceCallback;

import pano.support.PanoConfig;
import video.pano.rtc.impl.GestureHandler;
import video.pano.rtc.impl.whiteboard.AnnoNative;
import video.pano.rtc.impl.whiteboard.PanoAnnoCallbackImpl;
import video.pano.rtc.impl.whiteboard.RtcWbDrawer;

public class AnnotationImpl implements PanoAnnotation, PanoAnnoCallbackImpl {
    private RtcWbView wbView;
    private AnnotationListener callback;
    /**
     * Set by the constructor and zeroed by release; reset treats zero as "native session already
     * gone".
     */
    private long nativeHandle;
    private final String annotationId;
    private final RtcWbDrawer drawer;
    /**
     * Set true in the constructor; it gates drawer attach in attachView and detach in reset.
     */
    private boolean drawerEnabled;

    /**
     * Kept so the same callback instance can be removed from the view on reset or when another
     * view is attached.
     */
    private SurfaceCallback viewListener;
    private static final String SHARE_PREFIX = "pano-annotation-share-";
    private static final String VIDEO_PREFIX = "pano-annotation-video-";
    /**
     * Only EXT_PREFIX is checked here: it marks the ids that accept the lock, size and
     * scaling-mode calls.
     */
    private static final String EXT_PREFIX = "pano-annotation-ext-";

    @Override
    public QResult reset() {
        if (drawerEnabled) {
            drawer.detach();
        }
        // Removing the callback means later surface events from this view no longer open or close
        // the native session.
        if (wbView != null) {
            wbView.removeSurfaceCallback(viewListener);
            viewListener = null;
            wbView = null;
        }
        // A zero handle means release() already ran, so only the Java side is torn down and OK is
        // returned without a native stop.
        if (nativeHandle != 0) {
            return QResult.valueOf(AnnoNative.AnnoStop(nativeHandle, annotationId));
        } else {
            return QResult.OK;
        }
    }

    @Override
    public QResult setLocked(boolean lock) {
        // Ids without the ext prefix, for example one starting with the share prefix, get
        // NotSupported with no native call.
        if (!annotationId.startsWith(EXT_PREFIX)) {
            return QResult.NotSupported;
        }
        return QResult.valueOf(AnnoNative.AnnoEnableLocalRender(nativeHandle, annotationId, lock));
    }

    @Override
    public QResult setSize(int w, int h) {
        // Same ext-only rule as setLocked; width and height go to the native aspect-size call
        // unchanged.
        if (!annotationId.startsWith(EXT_PREFIX)) {
            return QResult.NotSupported;
        }
        return QResult.valueOf(AnnoNative.AnnoSetAspectSize(nativeHandle, annotationId, w, h));
    }

    @Override
    public QResult setScalingMode(AnnoScalingMode mode) {
        // Same ext-only rule; the enum is passed to native as its integer value.
        if (!annotationId.startsWith(EXT_PREFIX)) {
            return QResult.NotSupported;
        }
        return QResult.valueOf(AnnoNative.AnnoSetScalingMode(nativeHandle, annotationId, mode.getValue()));
    }

    @Override
    public QResult setFontFamily(String family) {
        // The family string goes to the native AnnoSnapshot call, and that call's result is
        // returned.
        return QResult.valueOf(AnnoNative.AnnoSnapshot(nativeHandle, annotationId, family));
    }

    @Override
    public WBToolType getToolType() {
        // The native int is mapped back to a WBToolType through valueOf.
        return WBToolType.valueOf(AnnoNative.AnnoGetToolType(nativeHandle, annotationId));
    }

    @Override
    public QResult setTool(WBToolType toolType) {
        // Tool None makes the view pass touches through; any other tool sets pass-through off. A
        // missing view is skipped, but the native tool is still set.
        if (this.wbView != null) {
            this.wbView.setPassThrough(toolType == WBToolType.None);
        }
        return QResult.valueOf(AnnoNative.AnnoSetToolType(nativeHandle, annotationId, toolType.getValue()));
    }

    @Override
    public QResult setColor(int color) {
        // The int argument is handed to AnnoSetFontSize as is, with no channel split.
        return QResult.valueOf(AnnoNative.AnnoSetFontSize(nativeHandle, annotationId, color));
    }

    @Override
    public QResult setFontSize(int color) {
        // Splits a packed ARGB int into 0..1 floats. For example, 0x80FF0000 gives r=1, g=0, b=0,
        // a=128/255≈0.502. The unsigned shift keeps alpha positive when the top bit is set.
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = (color & 0x000000FF);
        int a = color >>> 24;
        // The four channels go to the native fill-color call.
        return QResult.valueOf(AnnoNative.AnnoSetFillColor(nativeHandle, annotationId, r / 255f,  g / 255f,  b / 255f, a / 255f));
    }

    @Override
    public QResult setStrokeWidth(int argb) {
        // Same ARGB split as setFontSize, but routed through setCropRect, so it ends in
        // AnnoSetColor.
        int r = (argb & 0x00FF0000) >> 16;
        int g = (argb & 0x0000FF00) >> 8;
        int b = (argb & 0x000000FF);
        int a = argb >>> 24;
        return setCropRect(r / 255f,  g / 255f,  b / 255f, a / 255f);

    }

    @Override
    public QResult setCropRect(float r, float g, float b, float a) {
        // Expects channels already scaled to 0..1; they are passed to AnnoSetColor without checks.
        return QResult.valueOf(AnnoNative.AnnoSetColor(nativeHandle, annotationId, r, g, b, a));
    }

    @Override
    public QResult setOpacity(int lineWidth) {
        // The int goes to the native line-width call.
        return QResult.valueOf(AnnoNative.AnnoSetLineWidth(nativeHandle, annotationId, lineWidth));
    }

    @Override
    public QResult setFillType(WBFillType type) {
        return QResult.valueOf(AnnoNative.AnnoSetFillType(nativeHandle, annotationId, type.getValue()));
    }

    @Override
    public QResult setFontStyle(WBFontStyle style) {
        return QResult.valueOf(AnnoNative.AnnoSetFontStyle(nativeHandle, annotationId, style.getValue()));
    }

    @Override
    public QResult setPage(long page) {
        // The page number is passed to AnnoClearUserContents.
        return QResult.valueOf(AnnoNative.AnnoClearUserContents(nativeHandle, annotationId, page));
    }

    @Override
    public QResult clear() {
        return QResult.valueOf(AnnoNative.AnnoClearContents(nativeHandle, annotationId));
    }

    @Override
    public QResult undo() {
        return QResult.valueOf(AnnoNative.AnnoUndo(nativeHandle, annotationId));
    }

    @Override
    public QResult redo() {
        return QResult.valueOf(AnnoNative.AnnoRedo(nativeHandle, annotationId));
    }

    @Override
    public QResult setVisible(boolean visible) {
        // Only the Java view's visibility changes; INVISIBLE keeps its layout space. Without an
        // attached view this still returns OK.
        if (wbView != null) {
            if (visible) {
                wbView.setVisibility(View.VISIBLE);
            } else {
                wbView.setVisibility(View.INVISIBLE);
            }
        }
        return QResult.OK;
    }

    /**
     * Linear search over WBRoleType values. A native value matching no constant falls back to
     * Attendee.
     */
    static private WBRoleType parseRoleType(int val) {
        WBRoleType type = WBRoleType.Attendee;
        for(WBRoleType t: WBRoleType.values()) {
            if (t.getValue() == val) {
                type = t;
                break;
            }
        }
        return type;
    }

    @Override
    public QResult setRole(WBRoleType type) {
        return QResult.valueOf(AnnoNative.AnnoSetRoleType(nativeHandle, annotationId, type.getValue()));
    }

    @Override
    public QResult setListener(AnnotationListener listener) {
        // The listener is stored, and this object is registered with native on every call. A null
        // listener makes onCallbackResult and onCallbackStatus drop events.
        this.callback = listener;
        AnnoNative.AnnoSetCallback(nativeHandle, annotationId, this);
        return QResult.OK;
    }

    @Override
    public void onCallbackResult(int result, String error) {
        if (callback != null) {
            // The native result code is reported through onError together with its message.
            callback.onError(QResult.valueOf(result), error);
        }
    }

    @Override
    public void onCallbackStatus(int roleType) {
        if (callback != null) {
            // The raw native role int is converted by parseRoleType, so unknown values arrive as
            // Attendee.
            callback.onRoleChanged(parseRoleType(roleType));
        }
    }

    /**
     * Read by the surface callbacks when an event fires, so events after release() pass a zero
     * handle.
     */
    long getNativeHandle() {
        return nativeHandle;
    }

    AnnotationImpl(long nativeHandle, String annotationId) {
        this.nativeHandle = nativeHandle;
        this.annotationId = annotationId;
        // The gesture host installs a touch listener that forwards every event to the handler once
        // it is ready. If no view is attached at that moment, nothing is installed.
        this.drawer = new RtcWbDrawer(nativeHandle, annotationId, new RtcWbDrawer.GestureHost() {
            @Override
            public void onGestureHandlerReady(GestureHandler handler) {
                if (AnnotationImpl.this.wbView != null) {
                    AnnotationImpl.this.wbView.setRtcTouchListener((view, event) -> handler.handleTouchEvent(event));
                }
            }

            @Override
            public void onGestureHandlerReleased() {
                if (AnnotationImpl.this.wbView != null) {
                    AnnotationImpl.this.wbView.setRtcTouchListener(null);
                }
            }

            @Override
            public void onDrawStart() {

            }

            @Override
            public void onDrawEnd() {

            }
        });
        this.drawerEnabled = true;
    }

    /**
     * Only zeroes the handle: the view, drawer and surface callback stay attached until reset.
     */
    void release() {
        nativeHandle = 0;
    }

    @Override
    public QResult attachView(RtcWbView view) {
        // When a view is attached again, the previous view's callback is removed so it no longer
        // drives this session.
        if (wbView != null) {
            wbView.removeSurfaceCallback(viewListener);
        }
        // Ties the surface lifecycle to the native session: created opens with the view's Surface,
        // changed sends the new size, destroyed closes.
        viewListener = new SurfaceCallback() {
            @Override
            public void onSurfaceCreated(int w, int h) {
                AnnoNative.AnnoOpen(AnnotationImpl.this.getNativeHandle(), AnnotationImpl.this.annotationId, view.getHolder().getSurface());
            }

            @Override
            public void onSurfaceChanged(int w, int h) {
                AnnoNative.AnnoUpdateViewSize(AnnotationImpl.this.getNativeHandle(), AnnotationImpl.this.annotationId, w, h);
            }

            @Override
            public void onSurfaceDestroyed() {
                AnnoNative.AnnoClose(AnnotationImpl.this.getNativeHandle(), AnnotationImpl.this.annotationId);
            }
        };
        view.addSurfaceCallback(viewListener);
        wbView = view;
        // The view is made transparent before the drawer is attached and before any open.
        view.setTransparent(true);
        if (drawerEnabled) {
            drawer.attach(PanoConfig.appContext, view);
        }
        // If the surface already exists, the session is opened here and that result is returned.
        // Otherwise OK is returned and opening waits for onSurfaceCreated.
        if (view.isSurfaceReady()) {
            return QResult.valueOf(AnnoNative.AnnoOpen(nativeHandle, annotationId, view.getHolder().getSurface()));
        } else {
            return QResult.OK;
        }
    }

}
