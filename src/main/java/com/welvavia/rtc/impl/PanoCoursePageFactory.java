package com.welvavia.rtc.impl;

import android.view.ViewParent;

import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.WhiteboardController;

public class PanoCoursePageFactory {

    /**
     * Static, so one handle is shared by every page. It starts at 0.
     */
    private static long nativeHandle = 0;

    public static native void onSnapshotComplete(long nativeHandle, String url, String localPath);

    public static native void onUrlChange(long nativeHandle, String src, String dest);

    public static void setNativeHandle(long handle){
        nativeHandle = handle;
    }

    /**
     * A name with no whiteboard view counts as not enabled. Otherwise the result is the inverse of
     * the view's disabled flag.
     */
    public static boolean isPageEnabled(String name) {
        RtcWbView view = findWhiteboardView(name);
        if (view == null) return false;
        return !view.isDisabled();
    }

    /**
     * Unlike isPageEnabled, this needs the view to be attached to a page view. The jpeg flag and
     * the w and h values are passed through unchanged.
     */
    public static void exportPage(String name, String path, boolean jpeg,int w,int h) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.saveSnapshot(name, path,jpeg,w,h);
    }

    public static void refreshPage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.hidePage(name);
    }

    public static void enablePage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.removeLabel(name);
    }

    /**
     * The media is opened with the shared native handle from setNativeHandle.
     */
    public static void setPageUrlWithId(String name, String mediaUrl, long longValue) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.openMedia(name, nativeHandle, mediaUrl);
    }

    /**
     * The width and height go to the page view as a whole, not per page name.
     */
    public static void resizePage(String name,int w, int h) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.setSize(w,h);
    }

    public static void clearPageContent(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.closeMedia(name);
    }

    public static void setPageOpaque(String name, boolean opaque) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.setOpaque(opaque);
    }

    public static void destroyPage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.hideMedia(name);
    }

    public static void stopPage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.showMedia(name);
    }

    public static void reloadPage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.closePage(name);
    }

    /**
     * The url doubles as the name for the lookup and is then opened through openPage with the
     * shared handle and the local path.
     */
    public static void requestSnapshot(final String url,final String local, final long ctx) {
        PanoCoursePageView pageView = findPageView(url);
        if (pageView == null)
            return;

        pageView.openPage(url, nativeHandle, local);
    }

    public static void setPageContent(String name, String labelName) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.addLabel(name, labelName);
    }

    public static void setPageTransform(String name, float w, float x, float y) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.setPageTransform(name, w, x,y);
    }

    public static void setPageOffset(String name, int x, int y) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.refreshPage(name, x,y);
    }

    public static void scrollPage(String name, float x, float y) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.translatePage(name, x,y);
    }

    public static void pausePage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.showPage(name);
    }

    /**
     * The second argument is handed to the view's runJavascript for that page.
     */
    public static void setPageTitle(String name, String script) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.runJavascript(name, script);
    }

    public static void showPage(String name) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.stopMedia(name);
    }

    public static void setPageRect(String name, float l, float t, float r, float b) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.setMediaBounds(name, l,t,r,b);
    }

    /**
     * The two floats and two ints are passed to updateLabel in the same order.
     */
    public static void setPageViewport(String name, float w, float l, int x, int y) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.updateLabel(name, w,l,x,y);
    }

    /**
     * The playing flag, timestamp and repeat flag go to updateMediaStatus unchanged.
     */
    public static void setPageInteraction(String name, boolean playing, float timestamp, boolean repeat) {
        PanoCoursePageView pageView = findPageView(name);
        if (pageView == null)
            return;

        pageView.updateMediaStatus(name, playing, timestamp,repeat);
    }

    private static RtcWbView findWhiteboardView(String name) {
        // Everything from the last hyphen onward is stripped, so "board-3" looks up "board" and
        // "a-b-c" looks up "a-b". A name with no hyphen is used whole, and a null name throws.
        int index = name.lastIndexOf("-");
        if (index != -1) {
            name = name.substring(0, index);
        }
        // The lookup goes through the engine singleton. A null controller ends the lookup with
        // null.
        WhiteboardController whiteboard = RtcEngine.getInstance().createMediaPlayer(name);
        if (whiteboard == null) return null;
        return whiteboard.getWhiteboardView();
    }

    private static PanoCoursePageView findPageView(String name) {
        RtcWbView wbView = findWhiteboardView(name);
        if (wbView == null) return null;
        // The page view is the whiteboard view's direct parent, so a detached view yields null.
        ViewParent viewParent = wbView.getParent();
        if (viewParent == null) return null;
        // The cast requires the parent to be a PanoCoursePageView. Any other parent type throws a
        // ClassCastException.
        return (PanoCoursePageView) viewParent;
    }
}
