/*
 * Drives screen capture for a native capturer identified by nativeHandle. start builds a
 * MediaProjectionSource from the static projectionIntent and runs it on its own TaskThread. Each
 * captured frame's Y, U and V planes and strides are forwarded to native code, along with start
 * and stop notifications. A three-state status (IDLE, RUNNING, PAUSED) gates the frames, and pause
 * only stops forwarding while the session keeps capturing. The output size is recomputed from the
 * display's real metrics, the max limits and the aspect ratio on start, on frame-rate changes and
 * when the display turns by 90 degrees between frames.
 */
package video.pano.rtc.impl.screen;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import label.Label;

import pano.support.PanoConfig;

import java.nio.ByteBuffer;

import video.pano.CaptureCallbacks;
import video.pano.MediaProjectionSource;
import video.pano.ScreenCaptureSession;
import video.pano.TaskThread;
import video.pano.VideoFrame;
import video.pano.VideoFrameSink;

public class ScreenCapturer {
    private final long nativeHandle;

    /**
     * Only changes status; the session keeps capturing and onFrameCaptured drops frames until
     * resume or a restart. Always returns 0.
     */
    @Label
    public int pause() {
        status = Status.PAUSED;
        return 0;
    }

    /**
     * Does not create a session; it only reopens the frame gate for whatever session exists.
     */
    @Label
    public int resume() {
        status = Status.RUNNING;
        return 0;
    }

    /**
     * Also recomputes the target size, so a live session picks up the new rate and any max-size
     * change together. Without a session the values are only kept for the next start.
     */
    @Label
    public int setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        updateCaptureSize();
        if (session != null) {
            session.changeCaptureFormat(targetWidth, targetHeight, this.frameRate);
        }
        return 0;
    }

    /**
     * Only stores the limits; they take effect at the next updateCaptureSize, run by start,
     * setFrameRate or a rotation.
     */
    @Label
    public int setMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return 0;
    }

    @Label
    public int start() {
        // A running capturer returns -4. From IDLE or PAUSED a new session is created; a paused
        // one is stopped first.
        if (status == Status.RUNNING) {
            return -4;
        }
        if (status == Status.PAUSED) {
            stop();
        }
        // Records the starting orientation so handleRotation can detect the first 90-degree turn.
        lastRotation = display.getRotation();

        session = new MediaProjectionSource(projectionIntent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // If the projection is stopped from outside, session is cleared, so a later stop
                // returns -9 instead of calling stopCapture.
                session = null;
            }
        });
        // Frames are delivered on a new named thread created with CaptureCallbacks' shared
        // context.
        TaskThread t = TaskThread.create(
                "ScreenCaptureThread",
                CaptureCallbacks.getInstance().getSharedContext()
        );
        session.initialize(t, PanoConfig.appContext, new VideoFrameSink() {
            @Override
            public void onFrameCaptured(VideoFrame videoFrame) {
                // Frames arriving while PAUSED or IDLE are dropped here, before any rotation check
                // or native call.
                if (status != Status.RUNNING) {
                    return;
                }
                handleRotation();
                VideoFrame.FrameBuffer fb = videoFrame.getBuffer().toFrameBuffer();
                ByteBuffer[] buffers = {fb.getDataY(), fb.getDataU(), fb.getDataV()};
                ImageFormat imageFormat = new ImageFormat();
                imageFormat.format = 8;
                imageFormat.width = videoFrame.getBuffer().getWidth();
                imageFormat.height = videoFrame.getBuffer().getHeight();
                imageFormat.strides = new int[]{fb.getStrideY(), fb.getStrideU(), fb.getStrideV()};
                nativeOnFrameCaptured(nativeHandle, buffers, imageFormat, 0);
                // Released only after the native call returns, so the plane buffers stay valid
                // while native code reads them.
                fb.release();
            }

            @Override
            public void onCapturerStopped() {
                nativeCapturerStopped(nativeHandle);
            }

            @Override
            public void onCapturerStarted(boolean success) {
                nativeCapturerStarted(nativeHandle, success);
            }
        });

        // The size is computed after initialize and before startCapture, so the first capture
        // format already respects the limits and the aspect ratio.
        updateCaptureSize();
        session.startCapture(targetWidth, targetHeight, frameRate);

        // Status becomes RUNNING only after startCapture returns, so frames delivered before that
        // are dropped by the gate.
        status = Status.RUNNING;
        return 0;
    }

    /**
     * Returns 0 on success, -2 if stopCapture is interrupted, and -9 when there is no session.
     * Status goes to IDLE first, so forwarding stops even when stopCapture fails. session is not
     * cleared here; the next start replaces it.
     */
    @Label
    public int stop() {
        status = Status.IDLE;
        if (session != null) {
            try {
                session.stopCapture();
            } catch (InterruptedException e) {
                return -2;
            }
            return 0;
        }
        return -9;
    }

    private static native void nativeCapturerStopped(long nativeHandle);

    private static native void nativeCapturerStarted(long nativeHandle, boolean success);

    private static native void nativeCapturerError(long nativeHandle, int errorCode);

    private static native void nativeOnFrameCaptured(long nativeHandle, ByteBuffer[] buffer, ImageFormat format, long timestamp);

    private ScreenCaptureSession session;


    /**
     * Plain holder passed to nativeOnFrameCaptured. rotation is never set in this class, so it
     * reaches native code as 0.
     */
    public static class ImageFormat {
        int format = 0;
        int width = 0;
        int height = 0;
        int rotation = 0;
        int[] strides;
    }

    /**
     * Static, so the grant stored by the permission activity is shared by every capturer instance.
     */
    public static Intent projectionIntent;
    private Status status = Status.IDLE;
    private final Display display;
    private int maxWidth;
    private int maxHeight;
    private int frameRate;
    private int targetWidth;
    private int targetHeight;
    /**
     * Display rotation seen on the previous frame, one of the Surface.ROTATION_* values 0 to 3.
     */
    private int lastRotation;

    private enum Status {
        IDLE, RUNNING, PAUSED,
    }

    /**
     * Looks up the default display once from PanoConfig.appContext; every later rotation and
     * metrics read uses it.
     */
    public ScreenCapturer(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        WindowManager wm = (WindowManager) PanoConfig.appContext.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    private void handleRotation() {
        int currentRotation = display.getRotation();
        // Rotations run from 0 to 3, so an odd sum means one reading is portrait and the other
        // landscape. For example, going from 0 to 1 gives a sum of 1 and the size is recomputed.
        // Going from 1 to 3 gives a sum of 4, and nothing changes because the shape is the same.
        if ((lastRotation + currentRotation) % 2 == 1) {
            // Rotate 90 or 270
            updateCaptureSize();
            session.changeCaptureFormat(targetWidth, targetHeight, frameRate);
        }
        lastRotation = currentRotation;
    }

    /**
     * Fits the real display size into a max box turned to match the screen. It then shrinks one
     * side so the result keeps the screen's aspect ratio.
     */
    private void updateCaptureSize() {
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // In landscape maxWidth caps the longer side and maxHeight the shorter; in portrait the
        // caps swap, so one limit pair serves both orientations.
        if (width >= height) {
            targetWidth = Math.min(maxWidth, width);
            targetHeight = Math.min(maxHeight, height);
        } else {
            targetWidth = Math.min(maxHeight, width);
            targetHeight = Math.min(maxWidth, height);
        }
        // The side with the larger scale-down ratio keeps its cap and the other side is derived
        // from it. For example, a 1080x2400 portrait screen with max 1280x720 starts as 720x1280.
        // Since 1080/720 = 1.5 is less than 2400/1280 = 1.875, the width becomes 1280*1080/2400 =
        // 576, giving 576x1280.
        if (width * 1.0f / 1.0f / targetWidth >= height * 1.0f / 1.0f / targetHeight) {
            targetHeight = (int) (targetWidth * height * 1.0f / 1.0f / width);
        } else {
            targetWidth = (int) (targetHeight * width * 1.0f / 1.0f / height);
        }
    }
}
