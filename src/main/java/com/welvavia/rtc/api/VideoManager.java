/*
 * Controls local cameras and remote video. Local capture is addressed by an int stream id, remote
 * video by user id plus stream id. Events arrive through one VideoListener, whose methods all have
 * empty defaults, so a listener overrides only what it needs.
 */
package com.welvavia.rtc.api;

/**
 * Video manager
 * 视频设备管理
 */
public interface VideoManager {
    /**
     * Get Camera name by input streamId
     */
    public String getCameraName(int streamId);

    /**
     * Sets the capture device of the stream by its device name.
     */
    Constants.QResult setCameraParameter(int streamId,String deviceName);

    Constants.QResult startCamera(int streamId);

    Constants.QResult stopCamera(int streamId);

    /**
     * Addressed by user id and stream id together, unlike the camera calls, which take a stream id
     * only.
     */
    Constants.QResult setVideoRenderer(long userId,int streamId,
                                              IVideoRender callback);

    Constants.QResult takeVideoSnapshot(long userId,int streamId,
                                    String filePath, SnapshotOptions options);

    /**
     * Takes a camera's device id, not a stream id.
     */
    int getCameraIndex(String deviceId);

    /**
     * Setup remote video.
     */
    public Constants.QResult bindRemoteVideo(long userId,int streamIndex);

    /**
     * Remote streams are named by userId and streamId, as in setVideoRenderer.
     */
    public Constants.QResult setVideoStreamProfile(long userId,
                                                          int streamId,
                                                          Constants.VideoProfileType profile);

    /**
     * The value is a plain Object, paired with a PanoOptionType.
     */
    public Constants.QResult setCameraOption(int streamId,
                                                     Constants.PanoOptionType type,
                                                     Object value);

    /**
     * Local counterpart of setVideoRenderer; it names the camera stream only.
     */
    public Constants.QResult setCameraRenderer(int streamId,IVideoRender callback);

    public Constants.QResult setCameraFocus(int streamId);
    /**
     * Unlike the other camera settings here, it takes no stream id.
     */
    public Constants.QResult setFrameRate(int fps);

    public Constants.QResult setCameraProfile(int streamId, Constants.VideoProfileType profile);

    Constants.QResult setVideoListener(VideoListener cb);


    public interface VideoListener {

        default void onCaptureStateChanged(int streamId, String deviceId,
                                 Constants.VideoCaptureState state){};

        default void onVideoSubscribed(long userId, int streamId, Constants.MediaSubscribeResult result){};

        default void onVideoStarted(long userId, int streamId){};

        default void onVideoStopped(long userId, int streamId){};

        default void onVideoFrameRendered(long userId,int streamId){};

        default void onVideoSizeChanged(long userId, int streamId){};


        /**
         * The only listener event with a reason string, given along with the muted flag.
         */
        default void onVideoMuted(long userId, int streamId, boolean muted, String reason) {}

        /**
         * Reports a QResult for a stream id alone, with no user id.
         */
        default void onCaptureResult(int streamId, Constants.QResult result){};

        default void onVideoFirstFrame(long uid, int streamId) {};

        default void onVideoProfileChanged(long uid, int streamId, Constants.VideoProfileType profile) {};
    }
}
