/*
 * A video surface built on SurfaceViewRenderer that keeps its own scaling type and mirror flag for
 * the IVideoRender getters. It sets up its renderer once on attach through initRenderer, and q
 * clears that flag on detach so the next attach sets up again. Touches go to two separate
 * listeners. After each frame passes through m, a RemoteControlView parent, if there is one, is
 * asked to show its cursor.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.welvavia.rtc.impl.RtcEngineImpl;

import support.SdkHolder;
import video.pano.RendererCommon;
import video.pano.VideoFrame;
import video.pano.c1;
import video.pano.rtc.render.SurfaceViewRenderer;

/**
 * The video surface view.
 */
public class RtcView extends SurfaceViewRenderer implements IVideoRender {
    /**
     * Kept here so initRenderer can apply it again after a fresh setup; starts as aspect fit.
     */
    private ScalingType scalingType = ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror = false;
    /**
     * Guards initRenderer so that setup runs once per attach; q sets it back to false.
     */
    private boolean initialized = false;
    /**
     * Held here rather than in View, so it runs only from onTouchEvent.
     */
    private OnTouchListener touchListener;
    private OnTouchListener rtcTouchListener;

    public RtcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcView(Context context) {
        super(context);
    }

    @Override
    public boolean getMirror() {
        return mirror;
    }

    @Override
    public ScalingType getScalingType() {
        return scalingType;
    }

    /**
     * Runs the base frame handling first. Only when the direct parent is a RemoteControlView is it
     * asked to show the cursor.
     */
    @Override
    public void m(VideoFrame videoFrame) {
        super.m(videoFrame);
        ViewParent parent = getParent();
        if (parent instanceof RemoteControlView) {
            ((RemoteControlView) parent).showCursorAtViewPort();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initRenderer(d);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        q();
    }

    /**
     * The app listener runs first, then the base view's handling, whose result is dropped, then
     * the rtc listener. The event counts as handled if either listener returns true. With neither
     * set, false is returned, and Android then stops sending the rest of that gesture to this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (touchListener != null) {
            handled = touchListener.onTouch(this, event);
        }
        super.onTouchEvent(event);
        if (rtcTouchListener != null && rtcTouchListener.onTouch(this, event)) {
            handled = true;
        }
        return handled;
    }

    /**
     * Only a 0 by 0 size is dropped; a size with one zero side, such as 0 by 480, still reaches
     * the base class.
     */
    @Override
    public void p(int videoWidth, int videoHeight) {
        // Ignore invalid size.
        if (videoWidth == 0 && videoHeight == 0) {
            return;
        }
        super.p(videoWidth, videoHeight);
    }

    /**
     * Clearing initialized after the base call lets the next onAttachedToWindow run setup again.
     */
    @Override
    public void q() {
        super.q();
        this.initialized = false;
    }

    /**
     * Set mirror on/off.
     *
     * @param mirror Whether to mirror, default value is false.
     */
    @Override
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        super.setMirror(mirror);
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setRtcTouchListener(OnTouchListener touchListener) {
        this.rtcTouchListener = touchListener;
    }

    /**
     * Sets the scaling ratio of the video stream for this view.
     *
     * @param scalingRatio SCALE_RATIO_FIT or SCALE_RATIO_ORIGINAL; any other value means no scaling ratio.
     */
    @Override
    public void setScalingRatio(ScalingRatio scalingRatio) {
        RendererCommon.ScalingRatio ratio;
        // A null argument makes this switch throw NullPointerException before the base class is
        // reached.
        switch (scalingRatio) {
            case SCALE_RATIO_FIT:
                ratio = RendererCommon.ScalingRatio.SCALE_RATIO_FIT;
                break;
            case SCALE_RATIO_ORIGINAL:
                ratio = RendererCommon.ScalingRatio.SCALE_RATIO_ORIGINAL;
                break;
            default:
                ratio = RendererCommon.ScalingRatio.SCALE_RATIO_NONE;
        }
        super.setScalingRatio(ratio);
    }

    /**
     * Set space partitioning type of video stream ({@link ScalingType})<br/>
     *
     * @param scalingType it can be one of: {@link ScalingType#SCALE_ASPECT_FIT},
     *                    {@link ScalingType#SCALE_ASPECT_FILL}, {@link ScalingType#SCALE_ASPECT_BALANCED},
     *                    {@link ScalingType#SCALE_ASPECT_ADJUST}.
     */
    @Override
    public void setScalingType(ScalingType scalingType) {
        this.scalingType = scalingType;
        RendererCommon.ScalingType type;
        // The field is set before the mapping so that getScalingType and initRenderer see the new
        // value; a value outside the four cases maps to aspect fit.
        switch (scalingType) {
            case SCALE_ASPECT_FIT:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case SCALE_ASPECT_FILL:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_BALANCED:
                type = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            case SCALE_ASPECT_ADJUST:
                type = RendererCommon.ScalingType.SCALE_ASPECT_ADJUST;
                break;

            default:
                type = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
        }
        super.setScalingType(type);
    }

    @Override
    public void t(float factor, int centerX, int centerY) {
        if (factor == 0) {
            // Prevent divide by zero
            return;
        }
        // The base class receives the reciprocal, so a factor of 2 is passed on as 0.5, and 0.25
        // as 4.
        super.t(1.0f / factor, centerX, centerY);
    }

    /**
     * On the first call after attach, it loads the native library, runs setup with the given
     * renderer, reapplies the stored scaling type and marks the view initialized. Later calls only
     * store a different renderer object in d.
     */
    public void initRenderer(RendererCommon.c_2 renderer) {
        if (!initialized) {
            RtcEngineImpl.loadLibrary();
            try {
                i(
                        SdkHolder.getClient(), renderer,
                        video.pano.k0.d, new c1()
                );
            } catch (UnsatisfiedLinkError e) {
                // The renderer stays uninitialized when the native library is missing.
            }
            this.setScalingType(scalingType);
            initialized = true;
        } else if (renderer != d) {
            d = renderer;
        }
    }
}
