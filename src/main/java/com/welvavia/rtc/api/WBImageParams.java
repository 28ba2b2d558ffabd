package com.welvavia.rtc.api;

/**
 * Url starts null, keepAspect defaults to false and name to empty.
 */
public class WBImageParams {
    public String url;
    public boolean keepAspect = false;
    public String name = "";
}
