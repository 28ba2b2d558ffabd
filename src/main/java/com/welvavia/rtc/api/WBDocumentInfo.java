package com.welvavia.rtc.api;

/**
 * Defaults to empty id and url, zero size and one page.
 */
public class WBDocumentInfo {
    public String id = "";
    public String url = "";
    public long size;
    public int pageCount = 1;
}
