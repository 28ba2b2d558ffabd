package com.welvavia.rtc.api;

import java.util.List;

/**
 * Path and name default to empty strings, and pageUrls starts null.
 */
public class WBExportOptions {
    public String path = "";
    public List<String> pageUrls;
    public String name = "";
}
