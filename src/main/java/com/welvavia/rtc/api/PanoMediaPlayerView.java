/*
 * Plays a video URL with the Android MediaPlayer, drawing it on a child SurfaceView that is kept
 * centred at the video's aspect ratio, with a MediaController that uses this view as its player
 * control. The native side calls setMediaUrl and updatePlayerStatus, which record the wanted play
 * state and position in wantPlaying and seekPosition. onPrepared applies them once the async
 * prepare finishes, and later updatePlayerStatus calls apply them directly. Start, pause and seek
 * from the controller, plus a 3-second progress loop while playing, are reported back through
 * onSyncPlayerStatus, and errors through onPlayerError. close and window detachment zero
 * nativeHandle and release the player.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import video.pano.rtc.impl.PLogger;

public class PanoMediaPlayerView extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaController.MediaPlayerControl {
    private static final String TAG = "PanoMediaPlayerView";

    private static final int MSG_SHOW_CONTROLLER = 1;
    private static final int MSG_HIDE_CONTROLLER = 2;
    private static final int MSG_UPDATE_PROGRESS = 3;

    /**
     * Drift allowed between the player's position and a requested position while playing before
     * updatePlayerStatus seeks. With the player at 10000 ms, a target of 12000 ms gives no seek
     * (window 9000 to 15000), but a target of 14000 ms does.
     */
    private static int syncToleranceMs = 3000;
    private static final Object lock = new Object();

    /**
     * Zero means no native peer: syncPlayerStatus then skips the status callback, and close and
     * onDetachedFromWindow reset it to zero.
     */
    private long nativeHandle;
    private MediaPlayer mediaPlayer;
    private final MediaController controller;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Set in onPrepared and cleared in stopPlay; start and seek in updatePlayerStatus are issued
     * only while it is true, because MediaPlayer rejects them before preparation.
     */
    private boolean prepared = false;
    /**
     * Last requested position in milliseconds, kept so onPrepared can seek there once the media is
     * ready.
     */
    private int seekPosition = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * controller show and hide run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTROLLER: {
                    controller.show();
                    break;
                }
                case MSG_HIDE_CONTROLLER: {
                    controller.hide();
                    break;
                }
                // The loop re-arms itself only while the player is still playing, so a pause ends
                // it; start() begins it.
                case MSG_UPDATE_PROGRESS: {
                    if (mediaPlayer != null) {
                        syncCurrentPosition();
                        if (mediaPlayer.isPlaying()) {
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 3000L);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private String mediaUrl = "";
    private String shapeId;
    /**
     * Play state asked for by updatePlayerStatus; syncPlayerStatus overwrites it with the real
     * state so later reports stop once playback has stopped.
     */
    private boolean wantPlaying = false;
    private float lastTimestamp = 0;

    private final SurfaceView surfaceView;

    /**
     * The surface callback lets surfaceCreated attach the display once the surface exists.
     */
    public PanoMediaPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(surfaceView, lp);

        controller = new MediaController(context);
        controller.setAnchorView(this);
        controller.setMediaPlayer(this);

        initPlayer();
    }

    private void initPlayer() {
        PLogger.logDebug(TAG, "initPlayer");

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    private void refreshVideoLayout() {
        updateVideoLayout();
    }

    /**
     * When playback is not wanted this always returns true, so a paused player lands exactly on
     * the requested frame; when playing, it seeks only outside the tolerance window.
     */
    private boolean isSeekNeeded(int toMs, boolean wantPlaying) {
        boolean isSeekNeeded = true;
        int cur = mediaPlayer.getCurrentPosition();
        if (wantPlaying) {
            isSeekNeeded = cur < toMs - syncToleranceMs || cur > toMs + syncToleranceMs;
        }

        return  isSeekNeeded;
    }

    /**
     * Returns early when the player is stopped and play is not wanted, so an idle player does not
     * keep reporting. Otherwise it converts the position to seconds (4500 ms becomes 4.5).
     */
    private void syncPlayerStatus(int seekPos) {
        PLogger.logDebug(TAG, "syncPlayerStatus " + seekPos + "," + mediaPlayer.isPlaying());
        if (!mediaPlayer.isPlaying() && !wantPlaying) {
            return;
        }
        wantPlaying = mediaPlayer.isPlaying();
        if (nativeHandle != 0) {
            onSyncPlayerStatus(nativeHandle, shapeId, mediaPlayer.isPlaying(), seekPos / 1000f, mediaPlayer.isLooping());
        }
    }

    /**
     * Fits the video inside the view at its aspect ratio. For a 1000x1000 view and 1920x1080
     * video, 1920*1000 > 1080*1000, so the height becomes 1080*1000/1920 = 562 and the width stays
     * 1000.
     */
    private void updateVideoLayout() {
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        if (videoWidth * height > videoHeight * width) {
            height = videoHeight * width / videoWidth;
        } else {
            width = videoWidth * height / videoHeight;
        }
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // Only FrameLayout params get the new size; setLayoutParams is called either way to
        // request a new layout.
        if (lp instanceof LayoutParams) {
            lp.width = width;
            lp.height = height;
        }
        surfaceView.setLayoutParams(lp);
    }

    private void syncCurrentPosition() {
        syncPlayerStatus(mediaPlayer.getCurrentPosition());
    }

    /**
     * The handle is zeroed first so no native status callback follows. The field is nulled so the
     * null-checking getters return 0 afterwards.
     */
    public void close() {
        PLogger.logDebug(TAG, "close");

        nativeHandle = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * Audio session and buffer percentage are reported to the controller as 0.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    public String getShapeId() {
        return shapeId;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Cancels the progress loop before stopping. reset returns the player to idle, so setMediaUrl
     * can set a new data source.
     */
    public void stopPlay() {
        PLogger.logDebug(TAG, "stopPlay");

        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            prepared = false;
        }
    }

    /**
     * Order matters: record the wish, start or pause, seek, then set looping. Before preparation,
     * only wantPlaying, seekPosition and looping take effect, and onPrepared applies the first two
     * later. seekTs is in seconds, so 12.5 becomes 12500 ms.
     */
    public void updatePlayerStatus(boolean doPlay, float seekTs, boolean doLoop) {
        PLogger.logDebug(TAG, "updatePlayerStatus " + doPlay + ", ts:" + seekTs + ", " + doLoop);
        wantPlaying = doPlay;

        if (prepared && !mediaPlayer.isPlaying() && wantPlaying) {
            mediaPlayer.start();
        }
        if (mediaPlayer.isPlaying() && !wantPlaying) {
            mediaPlayer.pause();
        }
        seekPosition = (int) (1000 * seekTs);
        if (isSeekNeeded(seekPosition, doPlay)) {
            if (prepared) {
                mediaPlayer.seekTo(seekPosition, MediaPlayer.SEEK_CLOSEST);
            }
        }
        mediaPlayer.setLooping(doLoop);
    }

    /**
     * The arguments are ignored; the layout is recomputed from the view's current getWidth and
     * getHeight.
     */
    public void onViewSizeChanged(int width, int height) {
        updateVideoLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Controller callback; the new paused state is reported to the native side.
     */
    @Override
    public void pause() {
        PLogger.logDebug(TAG, "pause");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            syncPlayerStatus(mediaPlayer.getCurrentPosition());
        }
    }

    @Override
    public void seekTo(int pos) {
        PLogger.logDebug(TAG, "seekTo");
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
            syncPlayerStatus(mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Preparation is asynchronous and completes in onPrepared. Exceptions from setting the source
     * are passed to the native side with an "err:" prefix.
     */
    public void setMediaUrl(String url) {
        mediaUrl = url;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } catch (Exception e) {
            e.printStackTrace();
            onPlayerError(nativeHandle, shapeId, mediaUrl, "err:" + e.getMessage());
        }
    }

    public void setNativeHandle(long handle) {
        this.nativeHandle = handle;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    /**
     * Posting MSG_UPDATE_PROGRESS starts the periodic position reports for as long as playback
     * lasts.
     */
    @Override
    public void start() {
        PLogger.logDebug(TAG, "start");
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            syncPlayerStatus(mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Shows the controller for 5000 ms when playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        PLogger.logDebug(TAG, "onCompletion");
        if (!mediaPlayer.isLooping()) {
            mediaPlayer.pause();
        }
        if (controller != null) {
            controller.show(5000);
        }
    }

    /**
     * Same setup as the single-argument constructor, but the XML attributes are also passed to the
     * SurfaceView.
     */
    public PanoMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context, attrs);
        surfaceView.getHolder().addCallback(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(surfaceView, lp);

        controller = new MediaController(context);
        controller.setAnchorView(this);
        controller.setMediaPlayer(this);

        initPlayer();
    }

    /**
     * Implemented natively; positions cross this boundary in seconds.
     */
    public static native void onSyncPlayerStatus(long handle, String shapeId, boolean doPlay, float seekTs, boolean doLoop);
    public static native void onPlayerError(long handle, String shapeId, String url, String msg);

    /**
     * Zeroes the handle before stopPlay so tearing down sends nothing to the native side.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        nativeHandle = 0;
        stopPlay();

        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        PLogger.logDebug(TAG, "onError " + what + "," + extra);
        onPlayerError(nativeHandle, shapeId, mediaUrl, "err:" + what + "," + extra);
        return true;
    }

    /**
     * Applies the position and play wish recorded while preparing, and shows the controller
     * through the handler.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        PLogger.logDebug(TAG, "onPrepared");
        controller.setEnabled(true);
        prepared = true;
        handler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
        mediaPlayer.seekTo(seekPosition, MediaPlayer.SEEK_CLOSEST);
        if (wantPlaying) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        PLogger.logDebug(TAG, "onSeekComplete " + mediaPlayer.getCurrentPosition() / 1000f);
    }

    /**
     * Returns false so the touch is not consumed by this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null && prepared) {
            controller.show();
        }
        return false;
    }

    /**
     * The layout update is posted to the view's queue rather than run inside the player callback.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        PLogger.logDebug(TAG, "onVideoSizeChanged " + width + ", " + height);
        videoWidth = width;
        videoHeight = height;
        this.post(this::refreshVideoLayout);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        PLogger.logDebug(TAG, "surfaceChanged " + width + "," + height);
    }

    /**
     * Attaches the player to the new surface. Touches on the video show the controller once the
     * media is prepared, without consuming the event.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        PLogger.logDebug(TAG, "surfaceCreated");
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }

        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (controller != null && prepared) {
                    controller.show();
                }
                return false;
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        PLogger.logDebug(TAG, "surfaceDestroyed");
    }
}
