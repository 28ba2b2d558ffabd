/*
 * Bridges touch gestures on a video view to a native remote-control session and mirrors the remote
 * cursor on screen. The SubscriptionManager methods pass request, accept, reject, cancel,
 * modifier-flag and keyboard calls to native methods on nativeHandle and turn their int codes into
 * QResult. The native side reports back through the @Label callbacks. These set controlActive,
 * attach the touch listener to rtcView and relay results to the registered listener. Gestures from
 * RemoteControlGestureHandler move a normalized cursor that stays inside the view port and are
 * sent as mouse events for controlUserId. Cursor images are decoded once per index and then served
 * from a cache.
 */
package com.welvavia.rtc.impl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RemoteControlView;
import com.welvavia.rtc.api.RtcView;
import com.welvavia.rtc.api.SubscriptionManager;

import java.nio.ByteBuffer;

import video.pano.rtc.impl.PLogger;
import video.pano.rtc.remotecontrol.RemoteControlGestureHandler;

class RtcRemoteControllerImpl implements SubscriptionManager, RemoteControlGestureHandler.GestureListener
{
    private static final String TAG = "[pano]";

    /**
     * Scale at which a decoded cursor bitmap is used as it is, with no resize pass.
     */
    private final static float SCALE_MIN = 1.0f;

    private final long nativeHandle;
    private final RemoteControlGestureHandler gestureHandler;
    private final float displayDensity;
	private SubscriptionManager.SubscriptionListener callback;
    /**
     * User whose control is requested or active; -1 means none, and resetState puts it back to -1.
     * setAudioMuted sets it so that the response and cancel callbacks can match their userId
     * against it.
     */
    private long controlUserId = -1;

    private int remoteWidth, remoteHeight;
    // Cursor position normalized to the view port (0..1)
    private float cursorX, cursorY;
    /**
     * True only after an OK response for controlUserId. It decides whether setRemoteControlView
     * installs the touch listener and draws the cursor.
     */
    private boolean controlActive = false;

    private RtcView rtcView;
    private RemoteControlView remoteControlView;
    /**
     * Decoded, density-scaled cursor bitmaps keyed by the cursor index the native side reports.
     * Their hotspots sit under the same key in the two arrays below; all three are filled together
     * and cleared together in resetState.
     */
    private final SparseArray<Bitmap> cursorBitmaps = new SparseArray<>();
    private final SparseIntArray cursorHotspotX = new SparseIntArray();
    private final SparseIntArray cursorHotspotY = new SparseIntArray();
    /**
     * Index of the last cursor reported by onCursorUpdate, which drawCursor reads back.
     */
    private int currentCursorIndex;

    RtcRemoteControllerImpl(long nativeHandle)
    {
        this.nativeHandle = nativeHandle;
        // The gesture handler reports back to this object through the GestureListener methods
        // below.
        gestureHandler = new RemoteControlGestureHandler(RtcGlobals.PanoConfig.appContext, this);
        // Density turns the cursor's target size into device pixels for both the bitmap scale and
        // the hotspot.
        displayDensity = RtcGlobals.PanoConfig.appContext.getResources().getDisplayMetrics().density;
    }

    private void sendMouse(int eventType, int buttons)
    {
        // Each event carries the normalized cursor position, not the touch point, so the remote
        // side acts where the local cursor is drawn.
        sendMouseEvent(nativeHandle, controlUserId, eventType, buttons, cursorX, cursorY);
    }

    // Moves the cursor by the given offset in view-port pixels, keeping it inside the view port.
    private boolean clampCursor(float dx, float dy)
    {
        int viewPortWidth = rtcView.getViewPortWidth();
        int viewPortHeight = rtcView.getViewPortHeight();

        // A view port that has no size yet would divide by zero below. Callers skip moving and
        // sending when this returns false.
        if (viewPortWidth == 0 || viewPortHeight == 0)
        {
            return false;
        }

        // Example: cursorX 0.5 in a 1000-pixel-wide port with dx 600 gives 1100. That is clamped
        // to 1000 and stored as 1.0.
        float newX = cursorX * viewPortWidth + dx;
        float newY = cursorY * viewPortHeight + dy;

        if (newX < 0)
        {
            newX = 0;
        }
        else if (newX > viewPortWidth)
        {
            newX = viewPortWidth;
        }

        if (newY < 0)
        {
            newY = 0;
        }
        else if (newY > viewPortHeight)
        {
            newY = viewPortHeight;
        }

        cursorX = newX / viewPortWidth;
        cursorY = newY / viewPortHeight;

        return true;
    }
    
    private void resetState()
    {
        // Drops the cursor cache and detaches the touch listener so gestures stop reaching the
        // remote once control ends. remoteControlView and the cursor position are kept.
        controlActive = false;
        cursorBitmaps.clear();
        cursorHotspotX.clear();
        cursorHotspotY.clear();

        if (rtcView != null)
        {
            rtcView.setRtcTouchListener(null);
            rtcView = null;
        }

        controlUserId = -1;
    }

    private boolean handleTouch(View view, MotionEvent motionEvent)
    {
        return gestureHandler.onTouchEvent(motionEvent);
    }

    private boolean handleCursorTouch(View view, MotionEvent motionEvent)
    {
        return gestureHandler.onTouchEvent(motionEvent);
    }

    @RtcAnnotations.Label
    public void onControlAllowed(long userId, boolean bElevated)
    {
        if (callback != null)
        {
            // The native callback is relayed unchanged to the listener's onMuteChanged hook.
            callback.onMuteChanged(userId, bElevated);
        }
    }

    @RtcAnnotations.Label
    public void onRemoteControlCancelled(long userId, int reason)
    {
        PLogger.logDebug(TAG, "onRemoteControlCancelled, userId : " + userId + " reason : " + reason);

        // Only a cancel for the user being controlled tears down local state; the listener is told
        // in every case.
        if (userId == controlUserId)
        {
            resetState();
        }

        if (callback != null)
        {
            callback.onUnsubscribeResult(userId, Constants.QResult.valueOf(reason));
        }
    }

    @RtcAnnotations.Label
    public void onRemoteControlResponse(long userId, int result)
    {
        PLogger.logDebug(TAG, "onRemoteControlResponse, userId : " + userId + " result : " + result);

        // Both the user and an OK result must match. A failed or unmatched response leaves
        // controlActive false and attaches no listener, but the result still reaches the listener.
        if (controlUserId == userId && result == Constants.QResult.OK.getValue())
        {
            if (rtcView != null)
            {
                // If no view is attached yet, setRemoteControlView installs the listener later
                // because controlActive is now true.
                rtcView.setRtcTouchListener(this::handleTouch);
            }

            controlActive = true;
        }

        if (callback != null)
        {
            callback.onSubscribeResult(userId, Constants.QResult.valueOf(result));
        }
    }

    @RtcAnnotations.Label
    public void onCursorUpdate(long userId, StreamHolder.CursorInfo cursorInfo)
    {
        currentCursorIndex = cursorInfo.index;

        // For a cached index, the stored bitmap and hotspot are reused with no decoding.
        Bitmap cursorBitmap = cursorBitmaps.get(cursorInfo.index);

        if (cursorBitmap != null)
        {
            int hotspotX = cursorHotspotX.get(cursorInfo.index);
            int hotspotY = cursorHotspotY.get(cursorInfo.index);

            if (remoteControlView != null)
            {
                remoteControlView.setCursorImage(cursorBitmap, hotspotX, hotspotY);
            }
            return;
        }

        StreamHolder.CursorInfo.CursorImage cursorImage = cursorInfo.pick();

        // An empty image creates no cache entry, so a later update with the same index tries to
        // decode again.
        if (cursorImage == null || cursorImage.bytes == null || cursorImage.bytes.length == 0)
        {
            return;
        }

        try
        {
            cursorBitmap = Bitmap.createBitmap(cursorImage.width, cursorImage.height, Bitmap.Config.ARGB_8888);
            // The bytes are copied in as raw ARGB_8888 pixels. A buffer shorter than width times
            // height times 4 makes copyPixelsFromBuffer throw, and the catch below logs it.
            cursorBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(cursorImage.bytes));

            // Example: density 2.0, targetSize 32 and refSize 64 give 1.0, so the resize is
            // skipped; with refSize 32 the scale is 2.0 and the bitmap is doubled.
            float scale = displayDensity * cursorImage.targetSize / cursorImage.refSize;

            if (scale != SCALE_MIN)
            {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                cursorBitmap = Bitmap.createBitmap(cursorBitmap, 0, 0, cursorBitmap.getWidth(), cursorBitmap.getHeight(), matrix, true);
            }

            cursorBitmaps.put(cursorInfo.index, cursorBitmap);

            // Example: x 0.25 with density 2.0 and targetSize 32 puts the hotspot at 16 pixels.
            int hotspotX = Math.round(cursorInfo.x * displayDensity * cursorImage.targetSize);
            int hotspotY = Math.round(cursorInfo.y * displayDensity * cursorImage.targetSize);

            cursorHotspotX.put(cursorInfo.index, hotspotX);
            cursorHotspotY.put(cursorInfo.index, hotspotY);

            if (remoteControlView != null)
            {
                remoteControlView.setCursorImage(cursorBitmap, hotspotX, hotspotY);
            }
        }
        catch (Exception e)
        {
            // On failure nothing is cached for this index.
            PLogger.logError(TAG, "Create cursor bitmap error : " + e.getMessage());
        }
    }

    void updateRemoteSize(long userId, int remoteWidth, int remoteHeight)
    {
        // The remote size is stored only when controlUserId is 0 or equals userId; sizes for other
        // users are ignored.
        if (controlUserId == 0 || controlUserId == userId)
        {
            this.remoteWidth = remoteWidth;
            this.remoteHeight = remoteHeight;
        }
    }

    void setRemoteControlView(RemoteControlView remoteControlView)
    {
        this.remoteControlView = remoteControlView;
        // The touch listener goes on the RtcView held by the given control view.
        rtcView = remoteControlView.getRtcView();

        if (controlActive)
        {
            rtcView.setRtcTouchListener(this::handleCursorTouch);
            // When control is already active, the cursor is posted to the view's queue instead of
            // being drawn at once.
            remoteControlView.post(this::drawCursor);
        }
    }

    private void drawCursor()
    {
        // Uses whatever index onCursorUpdate last recorded, together with that index's cached
        // bitmap and hotspot.
        Bitmap cursorBitmap = cursorBitmaps.get(currentCursorIndex);
        int hotspotX = cursorHotspotX.get(currentCursorIndex);
        int hotspotY = cursorHotspotY.get(currentCursorIndex);
        remoteControlView.setCursorImage(cursorBitmap, hotspotX, hotspotY);
    }

    @Override
    public void onUp(float x, float y)
    {
        // The integer event and button codes in these handlers go to sendMouseEvent unchanged;
        // lifting a finger sends 15 with no buttons.
        sendMouse(15, 0);
    }

    @Override
    public void onSingleTap(float x, float y)
    {
        sendMouse(1, 1);
    }

    @Override
    public void onTwoFingerTap(float x, float y)
    {
        sendMouse(1, 2);
    }

    @Override
    public void onScroll(float x, float y, float diffX, float diffY, float velocityX, float velocityY)
    {
        // A zero move sends nothing.
        if (diffX == 0 && diffY == 0) {
            return;
        }
        // With no view-port size, neither the local cursor nor the remote moves.
        if (!clampCursor(diffX, diffY)) {
            return;
        }
        remoteControlView.moveCursor(cursorX, cursorY);
        sendMouse(4, 0);
    }

    @Override
    public void onTwoFingerScroll(float x, float y, float diffX, float diffY, float velocityX, float velocityY)
    {
        // Sends the raw finger deltas instead of a cursor position, so the local cursor stays
        // where it is.
        sendDeltaMouseEvent(nativeHandle, controlUserId, 5, 4, diffX, diffY);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY, float spanX, float spanY)
    {
        // A pinch only zooms the local view and redraws the cursor at its normalized spot; nothing
        // goes to the remote.
        rtcView.zoomAt(scaleFactor, (int) focusX, (int) focusY);
        rtcView.applyZoom();
        clampCursor(0, 0);
        remoteControlView.moveCursor(cursorX, cursorY);
    }

    @Override
    public void onDoubleTap(float x, float y)
    {
        sendMouse(2, 1);
    }

    @Override
    public void onDrag(float x, float y, float diffX, float diffY, float velocityX, float velocityY)
    {
        // A drag moves the cursor like a scroll but sends event 7 with button 1.
        if (!clampCursor(diffX, diffY)) {
            return;
        }
        remoteControlView.moveCursor(cursorX, cursorY);
        sendMouse(7, 1);
    }

    /**
     * A press and a cancel send no event to the remote.
     */
    @Override
    public void onDown(float x, float y)
    {
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public Constants.QResult subscribeAudio(long userId)
    {
        // Accepts control from userId through the native layer.
        int result = acceptControl(nativeHandle, userId);
        return Constants.QResult.valueOf(result);
    }

    @Override
    public Constants.QResult unsubscribeAudio(long userId)
    {
        // Local state is reset before the native cancel, even if that cancel then fails.
        resetState();
        return Constants.QResult.valueOf(cancelControl(nativeHandle, userId));
    }

    @Override
    public Constants.QResult setStreamType(long userId, int streamType)
    {
        // streamType is passed to the native layer as modifier flags.
        int result = setModifierFlags(nativeHandle, userId, streamType);
        return Constants.QResult.valueOf(result);
    }

    @Override
    public Constants.QResult setAudioMuted(long userId, boolean elevate)
    {
        PLogger.logDebug(TAG, "requestControl, userId : " + userId + ", elevate=" + elevate);

        // Stays set even when the returned code is a failure.
        controlUserId = userId;

        int result = requestControl(nativeHandle, userId, elevate);

        return Constants.QResult.valueOf(result);
    }

    @Override
    public Constants.QResult setVideoResolution(long userId, int type, int value)
    {
        // type and value go unchanged to the native keyboard event.
        int result = sendKeyboardEvent(nativeHandle, userId, type, value);
        return Constants.QResult.valueOf(result);
    }

    @Override
    public Constants.QResult subscribeVideo(long userId)
    {
        // Rejects control from userId through the native layer.
        int result = rejectControl(nativeHandle, userId);
        return Constants.QResult.valueOf(result);
    }

    @Override
    public Constants.QResult setSubscriptionListener(SubscriptionManager.SubscriptionListener listener)
    {
        // The listener is stored before the native registration, so callbacks that come in
        // afterwards have a target.
        this.callback = listener;
        int result = setCallback(nativeHandle, this);
        return Constants.QResult.valueOf(result);
    }

    private native int setCallback(long handle, Object callback);

    private native int setModifierFlags(long handle, long userId, int flags);

    private native int rejectControl(long handle, long userId);

    private native int acceptControl(long handle, long userId);

    private native int cancelControl(long handle, long userId);

    private native int requestControl(long handle, long userId, boolean elevate);

    private native int sendMouseEvent(long handle, long userId, int eventType, int button, float x, float y);

    private native int sendKeyboardEvent(long handle, long userId, int type, int value);

    private native int sendDeltaMouseEvent(long handle, long userId, int eventType, int buttons, float deltaX, float deltaY);
}
