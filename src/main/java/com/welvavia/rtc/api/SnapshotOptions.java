/*
 * Snapshot settings; a JPEG without timestamp unless changed.
 */
package com.welvavia.rtc.api;

public class SnapshotOptions {
    /**
     * 获取截图的指定格式
     */
    public Constants.ImageFileFormat format = Constants.ImageFileFormat.JPEG;
    public boolean withTimestamp = false;
}
