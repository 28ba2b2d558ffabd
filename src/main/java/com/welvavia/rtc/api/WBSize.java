package com.welvavia.rtc.api;

/**
 * All fields default to zero and false until set.
 */
public class WBSize {
    public int width;
    public int height;
    public boolean keepAspect;
}
