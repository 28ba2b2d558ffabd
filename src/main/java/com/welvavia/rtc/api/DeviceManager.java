package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcDeviceInfo;

/**
 * setDeviceVolume takes a boxed Integer, so a null volume compiles. setDeviceMuted names no
 * device.
 */
public interface DeviceManager {
    /**
     * Set audio device volume.
     *
     * @param device the device
     * @param volume the volume
     */
    Constants.QResult setDeviceVolume(String device, Integer volume);

    /**
     * @param mute whether to mute
     */
    Constants.QResult setDeviceMuted(boolean mute);

    /**
     * Get devices information.
     *
     * @see RtcDeviceInfo
     */
    public RtcDeviceInfo[] getDevices();
}
