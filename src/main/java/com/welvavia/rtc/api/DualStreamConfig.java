/*
 * Settings for setDualStreamMode; off, with the Standard profile, by default.
 */
package com.welvavia.rtc.api;

public class DualStreamConfig {
    public boolean enabled = false;

    public Constants.VideoProfileType profile = Constants.VideoProfileType.Standard;
}
