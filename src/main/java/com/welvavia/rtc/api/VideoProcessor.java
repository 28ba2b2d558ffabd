package com.welvavia.rtc.api;

/**
 * Video processor interface.
 */
public interface VideoProcessor {
    /**
     * This callback is used to process video frame.
     *
     * @param width The width of video frame
     * @param height The height of video frame
     * @param rotation The rotation of video frame
     * @param dataSize Size of video frame data
     * @param data Content of video frame data
     */
    int processVideoFrame(int width, int height, int rotation, int dataSize, byte[] data);

    /**
     * Release the video processor.
     */
    void release();
}
