/*
 * Plays one media URL with ExoPlayer on a SurfaceView under a PlayerControlView and keeps its play
 * state aligned with a remote peer through two native callbacks. Remote state comes in through
 * updatePlayerStatus, which sets play or pause, seeks when the local position drifts more than 3 s
 * and sets the repeat mode. Local state goes out through syncPlayerStatus, which runs on player
 * events and every 3 s by handler message while the player wants to play. Video size events re-fit
 * the surface to the view, keeping the aspect ratio. The constructor builds the player,
 * setMediaUrl gives it media, and reporting starts only once setNativeHandle gives a nonzero
 * handle; closePlayer or detaching releases the player and leaves the field null.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.video.VideoListener;

import video.pano.rtc.impl.PLogger;

public class PanoExoPlayerView extends FrameLayout implements SurfaceHolder.Callback, VideoListener, Player.EventListener {
    private static final String TAG = "PanoExoPlayerView";

    /**
     * Period of the repeating status report; shouldSeek uses its own literal 3000 ms as the drift
     * tolerance, not this constant.
     */
    private static final int SYNC_INTERVAL_MS = 3000;
    private static final int MSG_SYNC = 3;

    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private String shapeId;
    /**
     * Zero means no reports: syncPlayerStatus skips the native call, and both closePlayer and
     * detaching reset it to zero.
     */
    private long nativeHandle;
    private final PlayerControlView controlView;
    private int seekPosition = 0;
    /**
     * Play state last set by the remote side through updatePlayerStatus, or last reported locally;
     * reaching STATE_READY forces the player back to it.
     */
    private boolean playing;
    private String mediaUrl = "";
    //设置同步状态，和远端保持同步
    private Handler syncHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SYNC && player != null) {
                syncProgress();
                if (player.getPlayWhenReady()) {
                    syncHandler.sendEmptyMessageDelayed(MSG_SYNC, SYNC_INTERVAL_MS);
                }
            }
        }
    };

    public PanoExoPlayerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(surfaceView, params);

        controlView = new PlayerControlView(context);
        // A timeout of 0 keeps the controls from hiding by themselves until showControlsAndLayout
        // sets 5 s once the video size is known.
        controlView.setShowTimeoutMs(0);
        addView(controlView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initPlayer(context);
    }

    public PanoExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context, attrs);
        surfaceView.getHolder().addCallback(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(surfaceView, params);

        controlView = new PlayerControlView(context);
        addView(controlView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initPlayer(context);
    }

    /**
     * Scale-to-fit keeps the video inside the surface. The view registers itself for both player
     * events and video-size events, which drive the sync reports and the surface layout.
     */
    private void initPlayer(Context context) {
        PLogger.e(TAG, "initPlayer " + PanoExoPlayerView.this);
        player = new SimpleExoPlayer.Builder(context).build();
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        controlView.setPlayer(player);
        player.addListener(this);
        player.addVideoListener(this);
    }

    private void showControlsAndLayout() {
        controlView.setShowTimeoutMs(5000);
        updateVideoLayout();
    }

    //判断视频seek
    //通过判断本机两个时间戳和远端时间戳差值来判断是否seek
    private boolean shouldSeek(int position, boolean playing) {
        long ts = player.getCurrentPosition();
        return !playing || ts < position - 3000 || ts > position + 3000;
    }

    public native static void onSyncPlayerStatus(long handle, String shapeId, boolean playing, float ts, boolean repeat);
    public native static void onPlayerError(long handle, String shapeId, String url, String msg);

    /**
     * Sends reports while playing, plus one final report after a pause, because the field still
     * holds true from before; after that both are false and nothing is sent. The position goes out
     * in seconds (12500 ms as 12.5), and repeat is true only for REPEAT_MODE_ONE.
     */
    private void syncPlayerStatus(long ts) {
        if (player.getPlayWhenReady() || playing) {
            playing = player.getPlayWhenReady();
            if (nativeHandle != 0)
                onSyncPlayerStatus(nativeHandle, shapeId, playing, (ts / 1000f), player.getRepeatMode() == Player.REPEAT_MODE_ONE);
        }
    }

    /**
     * Fits the video inside the view while keeping its aspect ratio, comparing cross products
     * instead of dividing. A 1920x1080 video in an 800x600 view: 1920*600 > 1080*800, so the width
     * is 800 and the height is 1080*800/1920 = 450, centred by the surface's gravity. Returns
     * early until a nonzero video size has arrived, which also avoids a division by zero.
     */
    private void updateVideoLayout() {
        //Update size.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int layoutWidth;
        int layoutHeight;
        if (videoWidth * height > videoHeight * width) {
            layoutWidth = width;
            layoutHeight = videoHeight * width / videoWidth;
        } else {
            layoutHeight = height;
            layoutWidth = videoWidth * height / videoHeight;
        }

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            params.width = layoutWidth;
            params.height = layoutHeight;
        }
        surfaceView.setLayoutParams(params);
    }

    /**
     * Clearing the handle first means status events raised while stopping reach no native code;
     * afterwards the player field is null.
     */
    public void closePlayer() {
        PLogger.e(TAG, "close");
        nativeHandle = 0;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public String getShapeId() {
        return shapeId;
    }

    // ExoPlay
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        PLogger.e(TAG, "onPlayWhenReadyChanged " + playWhenReady + "," + reason);
        if (playWhenReady) {
            syncHandler.sendEmptyMessage(MSG_SYNC);
        }
        syncPlayerStatus(player.getCurrentPosition());
    }

    /**
     * On READY the player is forced to the play state held in the field, so a remote play or pause
     * received before buffering finished takes effect. On ENDED playback is switched off and
     * reported while the field is still true, so the report goes out with playing false; the field
     * is cleared afterwards.
     */
    public void onPlaybackStateChanged(int playbackState) {
        PLogger.e(TAG, "onPlaybackStateChanged " + playbackState);
        if (Player.STATE_READY == playbackState) {
            boolean playWhenReady = player.getPlayWhenReady();
            if (playWhenReady != playing) {
                PLogger.e(TAG, "onPlayerStateChanged set Play");
                player.setPlayWhenReady(playing);
            }
        }
        if (Player.STATE_ENDED == playbackState) {
            player.setPlayWhenReady(false);
            syncPlayerStatus(player.getCurrentPosition());
            playing = false;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        PLogger.e(TAG, "onPlayerError ");
        error.printStackTrace();
        // The handle is passed as it is, so the native callback fires even when the handle is
        // zero.
        onPlayerError(nativeHandle, shapeId, mediaUrl, error.getMessage());
    }

    public void onPositionDiscontinuity(int reason) {
        PLogger.e(TAG, "onPositionDiscontinuity " + reason);
    }

    public void onRenderedFirstFrame() {
        PLogger.e(TAG, "onRenderedFirstFrame");
    }

    public void onRepeatModeChanged(int repeatMode) {
        PLogger.e(TAG, "onRepeatModeChanged " + repeatMode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The handle is cleared before stopPlay so no report follows, and the player is released, so
     * after a reattach this view has no player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        nativeHandle = 0;
        stopPlay();
        //关闭播放器
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void onTimelineChanged(Timeline timeline, int reason) {
        PLogger.e(TAG, "onTimelineChanged " + reason);
    }

    // exo VideoListener
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        PLogger.e(TAG, "onVideoSizeChanged " + width + "," + height);
        videoWidth = width;
        videoHeight = height;
        post(this::showControlsAndLayout);
    }

    /**
     * Cancels the pending sync message even when the player is already paused; stop is issued only
     * while playWhenReady is true.
     */
    public void stopPlay() {
        PLogger.e(TAG, "stopPlay");
        syncHandler.removeMessages(MSG_SYNC);
        if (player != null && player.getPlayWhenReady()) {
            player.stop();
        }
    }

    /**
     * Prepares right away but does not start playing; playback begins when updatePlayerStatus or
     * the controls set playWhenReady.
     */
    public void setMediaUrl(String url) {
        mediaUrl = url;
        MediaItem item = MediaItem.fromUri(url);
        player.setMediaItem(item);
        player.prepare();
    }

    public void setNativeHandle(long sharedPageViewHandle) {
        nativeHandle = sharedPageViewHandle;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    // Surface Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        PLogger.e(TAG, "surfaceChanged " + width + "," + height);
    }

    /**
     * The player renders into the surface only once the surface exists. The touch listener returns
     * false, so after the controls are shown the touch still reaches other handlers.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        PLogger.e(TAG, "surfaceCreated");
        if (player != null)
            player.setVideoSurfaceView(surfaceView);
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PLogger.e(TAG, "onTouch");
                if (controlView != null) {
                    controlView.show();
                }
                return false;
            }
        });
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        PLogger.e(TAG, "surfaceDestroyed");
    }

    //检测远端同步
    private void syncProgress() {
        syncPlayerStatus(player.getCurrentPosition());
    }

    //设置本地状态
    public void updatePlayerStatus(boolean playing, float timestamp, boolean repeat) {
        PLogger.e(TAG, "updatePlayerStatus " + playing + ", ts:" + timestamp + ", " + repeat);
        this.playing = playing;
        if (!player.getPlayWhenReady() && this.playing) {
            player.setPlayWhenReady(true);
            PLogger.e(TAG, "updatePlayerStatus start play");
        }
        if (player.getPlayWhenReady() && !this.playing) {
            player.setPlayWhenReady(false);
            PLogger.e(TAG, "updatePlayerStatus stop play");
        }
        seekPosition = (int) (timestamp * 1000);
        if (shouldSeek(seekPosition, playing)) {
            player.seekTo(seekPosition);
        }
        player.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public void updateLayout() {
        updateVideoLayout();
    }
}
