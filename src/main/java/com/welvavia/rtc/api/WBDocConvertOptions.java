package com.welvavia.rtc.api;

/**
 * Defaults to JPG output with annotations left out.
 */
public class WBDocConvertOptions {
    public Constants.WBDocConvertType convertType = Constants.WBDocConvertType.JPG;
    public boolean includeAnnotations = false;
}
