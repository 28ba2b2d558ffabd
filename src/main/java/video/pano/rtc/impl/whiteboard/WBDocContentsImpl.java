/*
 * Holder for document content: text and format strings that default to empty, plus page id and
 * page URL arrays that stay null until assigned.
 */
package video.pano.rtc.impl.whiteboard;

public class WBDocContentsImpl {
    public String text = "";
    public String format = "";
    public String[] pageIds;
    public String[] pageUrls;
}
