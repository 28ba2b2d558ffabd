/*
 * Document metadata exchanged with native code: id, name, size and type, defaulting to empty
 * strings, 0 and 1. The getters are public while the setters are package-private, so apart from
 * native code only this package can fill it. size is a long, so it can hold values beyond the int
 * range.
 */
package video.pano.rtc.impl.whiteboard;

import label.CalledFromNative;
import label.Label;

public class WBDocInfoImpl {
    private String docId = "";
    private String name = "";
    private long size = 0;
    private int type = 1;

    @Label
    @CalledFromNative
    public long getSize() {
        return size;
    }

    @Label
    @CalledFromNative
    public String getDocId() {
        return docId;
    }

    @Label
    @CalledFromNative
    public String getName() {
        return name;
    }

    @Label
    @CalledFromNative
    void setSize(long size) {
        this.size = size;
    }

    @Label
    @CalledFromNative
    void setDocId(String docId) {
        this.docId = docId;
    }

    @Label
    @CalledFromNative
    void setName(String name) {
        this.name = name;
    }

    @Label
    @CalledFromNative
    void setType(int type) {
        this.type = type;
    }

    @Label
    @CalledFromNative
    public int getType() {
        return type;
    }
}
