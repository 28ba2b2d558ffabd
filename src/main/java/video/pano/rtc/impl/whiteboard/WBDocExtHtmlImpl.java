/*
 * Holder for an HTML string, its base URL and asset URLs; the strings default to empty and the
 * array to null.
 */
package video.pano.rtc.impl.whiteboard;

public class WBDocExtHtmlImpl {
    public String html = "";
    public String baseUrl = "";
    public String[] assetUrls;
}
