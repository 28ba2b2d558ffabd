package com.welvavia.rtc.api;

import video.pano.VideoFrame;
import video.pano.VideoSink;

/**
 * As a VideoSink, the renderer receives each frame through onFrame.
 */
public interface IVideoRender extends VideoSink {


    //
    // Defines how to scale video in view
    //
    enum ScalingType {
        /**
         * Video frame is scaled to fit the size of the view by maintaining the aspect ratio, but not fill view entirely
         */
        SCALE_ASPECT_FIT(0),

        /**
         * Video frame is scaled to fill the size of the view by maintaining the aspect ratio, with partial view
         */
        SCALE_ASPECT_FILL(2),

        /**
         * Codes are not in declaration order: BALANCED is 1 and FILL is 2, while FILL's ordinal is
         * 1. Only getValue() gives the code.
         */
        SCALE_ASPECT_BALANCED(1),
        SCALE_ASPECT_ADJUST(3);

        private final int value;
        private ScalingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Defines the scaling ratio of video frame in view
     */
    enum ScalingRatio {
        /**
         * These have no explicit codes, so only name() and ordinal() identify them, and reordering
         * changes the ordinals.
         */
        SCALE_RATIO_FIT,

        SCALE_RATIO_ORIGINAL
    }

    /**
     * Sets whether or not video mirrors should be used
     * @param mirror Should a mirror be applied
     */
    void setMirror(boolean mirror);

    /**
     * Checks if mirroring is applied
     * @return true if mirror is on
     */
    boolean getMirror();

    /**
     * Defines the scaling ratio of video frame in view
     * @param ratio The scaling ratio
     */
    void setScalingRatio(IVideoRender.ScalingRatio ratio);

    /**
     * Defines how to scale video in view
     * @param type Scaling type defined in ScalingType
     */
    void setScalingType(IVideoRender.ScalingType type);

    /**
     * Gets the scaling type
     * @return Scaling type defined in ScalingType
     */
    IVideoRender.ScalingType getScalingType();

    /**
     *  Specify the view size to help renderer do transforms on the frame correctly
     * @param width The view width
     * @param height The view height
     */
    void setSize(int width, int height);

    /**
     *  Scale and pan the video view with the video want to focus
     * @param factor Zoom factor
     * @param x The focus point in x direction
     * @param y The focus point in y direction
     */
    void setZoom(float factor, int x, int y);

    @Override
    void onFrame(VideoFrame frame);
}
