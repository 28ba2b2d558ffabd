package com.welvavia.rtc.api.model;

/**
 * Both fields stay null until assigned.
 */
public class RtcDeviceInfo {
    public String deviceId;
    public String deviceName;
}
