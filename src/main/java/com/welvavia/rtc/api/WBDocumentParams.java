package com.welvavia.rtc.api;

import java.util.List;

/**
 * Title and docUrl default to empty strings, and both page lists start null.
 */
public class WBDocumentParams {
    public List<String> pageNames;
    public List<String> pageUrls;
    public String title = "";
    public String docUrl = "";
}
