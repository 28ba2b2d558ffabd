/*
 * Hosts a course page as stacked layers in one FrameLayout. The layers are a whiteboard view, web
 * page views inserted at index 0 beneath it, a label overlay added after the whiteboard, and media
 * player views appended on top. Most public calls post a runnable to the view's queue and do the
 * work in a private method, so the changes happen on the UI thread in the order they were posted.
 * translatePage, setPageTransform and saveSnapshot instead act at once on the calling thread.
 * Pages and players are found by scanning the children for a matching page or shape id, so an id
 * must be opened before any call that refers to it has an effect.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;

import video.pano.rtc.impl.PLogger;

public class PanoCoursePageView extends FrameLayout {

    private static final String TAG = "PanoCoursePageView";
    /**
     * Created in the constructor and kept for the view's lifetime; getAttachRtcWbView hands out
     * this same instance, and applyOpaque switches its transparency.
     */
    private final RtcWbView whiteboardView;
    private boolean opaque = true;
    private final PanoLabelView labelView;

    public PanoCoursePageView(Context context) {
        this(context, null);
    }

    public PanoCoursePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added first, so it sits beneath the label layer and any player, while pages opened later
        // go below it at index 0.
        whiteboardView = new RtcWbView(context, attrs);
        addView(whiteboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        labelView = new PanoLabelView(context, attrs);
        // Index -1 appends, so labels draw above the whiteboard and every page, but players opened
        // afterwards are appended after it and cover it.
        addView(labelView, -1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hidePage(String pageId) {
        post(() -> hidePageView(pageId));
    }

    public void hideMedia(String shapeId) {
        post(() -> hideMediaView(shapeId));
    }

    /**
     * Runs without posting, so it must be called on the UI thread and finds only pages whose
     * posted open has already run. The offsets are negated: dx=40, dy=10 reach the page as (-40,
     * -10).
     */
    public void translatePage(String pageId, float dx, float dy) {
        PanoWebView panoWebView = findPageView(pageId);
        if (panoWebView != null) {
            panoWebView.setTranslation(-dx, -dy);
        }
    }

    /**
     * Nothing checks for an existing page with the same id, so a second open adds another view.
     * Lookups then find the newer one, because it is inserted at index 0.
     */
    public void openPage(String pageId, long sharedPageViewHandle, String pageUrl) {
        post(() -> openPageNow(pageId, pageUrl, sharedPageViewHandle));
    }

    /**
     * A repeated shape id also adds a second player; since players are appended, lookups keep
     * finding the older one first.
     */
    public void openMedia(String shapeId, long sharedPageViewHandle, String mediaUrl) {
        post(() -> openMediaNow(shapeId, mediaUrl, sharedPageViewHandle));
    }

    public void removeLabel(String labelId) {
        post(() -> removeLabelNow(labelId));
    }

    /**
     * The size goes through this view's own layout params, which must already exist, so the view
     * has to be in a parent by the time the posted step runs.
     */
    public void setSize(int width, int height) {
        post(() -> setSizeNow(width, height));
    }

    /**
     * Applied immediately on the calling thread, like translatePage; a missing page makes it a
     * no-op.
     */
    public void setPageTransform(String pageId, float scale, float x, float y) {
        PanoWebView panoWebView = findPageView(pageId);
        if (panoWebView != null) {
            panoWebView.applyZoomAndPan(scale, x, y);
        }
    }

    public void refreshPage(String pageId, int width, int height) {
        post(() -> refreshPageNow(pageId, width, height));
    }

    public void showPage(String pageId) {
        post(() -> showPageView(pageId));
    }

    public void showMedia(String shapeId) {
        post(() -> showMediaView(shapeId));
    }

    /**
     * A fixed file name is appended to the folder path: with path "shots" and id "p1" the file is
     * "shots/whiteboard_snapshot_p1.jpg" on Android's '/' separator. The id is looked up among
     * pages, not players, and nothing is written if no page matches.
     */
    public void saveSnapshot(String shapeId, String path, boolean isPure, int width, int height) {
        PanoWebView panoWebView = findPageView(shapeId);
        if (panoWebView != null) {
            path = path + File.separator + "whiteboard_snapshot_" + shapeId + ".jpg";
            panoWebView.saveSnapshot(path, isPure, width, height);
        }
    }

    public void stopMedia(String shapeId) {
        PLogger.e(TAG, "stopMedia " + shapeId);
        post(() -> stopMediaNow(shapeId));
    }

    public void updateLabel(String labelId, float x, float y, int color, int type) {
        post(() -> updateLabelNow(labelId, x, y, color, type));
    }

    public RtcWbView getAttachRtcWbView() {
        return this.whiteboardView;
    }

    public void setMediaBounds(String shapeId, float l, float t, float r, float b) {
        post(() -> setMediaBoundsNow(shapeId, l, t, r, b));
    }

    public void updateMediaStatus(String shapeId, boolean playing, float timestamp, boolean repeat) {
        post(() -> updateMediaStatusNow(shapeId, playing, timestamp, repeat));
    }

    public void setOpaque(boolean opaque) {
        post(() -> applyOpaque(opaque));
    }

    public void addLabel(String labelId, String name) {
        post(() -> addLabelNow(labelId, name));
    }

    /**
     * The posted step destroys only page views; they and every player stay attached as children.
     */
    public void closeAll() {
        PLogger.e(TAG, "close");
        post(() -> closeAllViews());
    }

    public void closePage(String shapeId) {
        post(() -> closePageView(shapeId));
    }

    public void closeMedia(String shapeId) {
        PLogger.e(TAG, "closeMedia " + shapeId);
        post(() -> closeMediaView(shapeId));
    }

    /**
     * The shapeId is matched against page ids, so the script runs in a web page, never in a
     * player.
     */
    public void runJavascript(String shapeId, String js) {
        post(() -> evaluateJavascript(shapeId, js));
    }

    // UI actions
    private PanoExoPlayerView findMediaView(String shapeId) {
        if (TextUtils.isEmpty(shapeId)) {
            return null;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PanoExoPlayerView) {
                PanoExoPlayerView video = (PanoExoPlayerView) child;
                if (shapeId.equals(video.getShapeId())) {
                    return video;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findMediaView but over page views; with duplicate ids the one at the lowest
     * index wins, which is the most recently opened page.
     */
    private PanoWebView findPageView(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return null;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PanoWebView) {
                PanoWebView wb = (PanoWebView) child;
                if (pageId.equals(wb.getPageId())) {
                    return wb;
                }
            }
        }
        return null;
    }

    private void addLabelNow(String labelId, String name) {
        labelView.addLabel(labelId, name);
    }

    private void closeAllViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PanoWebView) {
                PanoWebView wb = (PanoWebView) child;
                wb.destroyWebView();
            }
        }
    }

    private void hidePageView(String pageId) {
        View v = findPageView(pageId);
        if (v != null) {
            v.setVisibility(GONE);
            PLogger.e(TAG, "hide " + pageId);
        }
    }

    private void hideMediaView(String shapeId) {
        View v = findMediaView(shapeId);
        if (v != null) {
            v.setVisibility(GONE);
            PLogger.e(TAG, "hideMedia " + shapeId);
        }
    }

    /**
     * The page id is set before the view is inserted, so any call posted after this one with the
     * same id will match it.
     */
    private void openPageNow(String pageId, String pageUrl, long sharedPageViewHandle) {
        PanoWebView pageView = new PanoWebView(getContext());
        pageView.setPageId(pageId);
        // Index 0 puts the page underneath the whiteboard and label layers, which draw over it.
        addView(pageView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageView.loadUrl(pageUrl);
        pageView.setNativeHandle(sharedPageViewHandle);
        PLogger.e(TAG, "open " + pageId);
    }

    private void openMediaNow(String shapeId, String mediaUrl, long sharedPageViewHandle) {
        PanoExoPlayerView mediaView = new PanoExoPlayerView(getContext());
        mediaView.setShapeId(shapeId);
        // Black fills the area that the aspect-fitted video surface inside the player leaves
        // uncovered.
        mediaView.setBackgroundColor(Color.BLACK);
        addView(mediaView, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaView.setMediaUrl(mediaUrl);
        mediaView.setNativeHandle(sharedPageViewHandle);
        PLogger.e(TAG, "openMedia " + shapeId);
    }

    private void removeLabelNow(String labelId) {
        labelView.removeLabel(labelId);
    }

    private void setSizeNow(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    private void refreshPageNow(String pageId, int width, int height) {
        PanoWebView panoWebView = findPageView(pageId);
        if (panoWebView != null) {
            panoWebView.setPageSize(width, height);
            panoWebView.adjustSize();
        }
    }

    private void showPageView(String pageId) {
        View v = findPageView(pageId);
        if (v != null) {
            v.setVisibility(VISIBLE);
            PLogger.e(TAG, "show " + pageId);
        }
    }

    private void showMediaView(String shapeId) {
        View v = findMediaView(shapeId);
        if (v != null) {
            // Moving it to the end raises this player above every other child, including the label
            // layer, and keeps its bounds; it is not detached, so its player is not released.
            v.bringToFront();
            v.setVisibility(VISIBLE);
            PLogger.e(TAG, "showMedia " + shapeId);
        }
    }

    /**
     * Stopping leaves the player attached and visible; only closeMedia removes it.
     */
    private void stopMediaNow(String shapeId) {
        PanoExoPlayerView panoExoPlayerView = findMediaView(shapeId);
        if (panoExoPlayerView != null) {
            panoExoPlayerView.stopPlay();
            PLogger.e(TAG, "stopMedia " + shapeId);
        }
    }

    private void updateLabelNow(String labelId, float x, float y, int color, int type) {
        labelView.updateLabel(labelId, x, y, color, type);
    }

    /**
     * Converts a rectangle to margins plus a size, truncating each float: l=10.7, t=20, r=330,
     * b=200 give leftMargin 10, topMargin 20, width 319 and height 180.
     */
    private void setMediaBoundsNow(String shapeId, float l, float t, float r, float b) {
        PanoExoPlayerView panoExoPlayerView = findMediaView(shapeId);
        if (panoExoPlayerView != null) {
            ViewGroup.LayoutParams params = panoExoPlayerView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (LayoutParams) params;
                lp.leftMargin = (int) l;
                lp.topMargin = (int) t;
                lp.width = (int) (r - l);
                lp.height = (int) (b - t);
                panoExoPlayerView.setLayoutParams(lp);
            }
            // Runs whether or not the params were replaced, re-fitting the video surface inside
            // the player's current size.
            panoExoPlayerView.updateLayout();
        }
    }

    private void updateMediaStatusNow(String shapeId, boolean playing, float timestamp, boolean repeat) {
        PanoExoPlayerView panoExoPlayerView = findMediaView(shapeId);
        if (panoExoPlayerView != null) {
            panoExoPlayerView.updatePlayerStatus(playing, timestamp, repeat);
        }
    }


    /**
     * The argument alone decides transparency, so opaque=false makes the whiteboard transparent;
     * the opaque field is never updated here and only appears in the log.
     */
    private void applyOpaque(boolean opaque) {
        PLogger.e(TAG, "setOpaque " + opaque + this.opaque);
        whiteboardView.setVisibility(GONE);
        whiteboardView.setTransparent(!opaque);
        whiteboardView.setVisibility(VISIBLE);
    }

    /**
     * The web view is destroyed while it is still a child and is removed only afterwards.
     */
    private void closePageView(String pageId) {
        PanoWebView view = findPageView(pageId);
        if (view != null) {
            view.destroyWebView();
            removeView(view);
            PLogger.e(TAG, "close " + pageId);
        }
    }

    /**
     * closePlayer releases the player and clears its native handle first. When removeView then
     * detaches it, the detach handler finds no player to stop or release again and no handle to
     * report to.
     */
    private void closeMediaView(String shapeId) {
        PanoExoPlayerView player = findMediaView(shapeId);
        if (player != null) {
            player.closePlayer();
            removeView(player);
            PLogger.e(TAG, "closeMedia " + shapeId);
        }
    }

    /**
     * Passes a null callback, so the script's result is discarded.
     */
    private void evaluateJavascript(String pageId, String js) {
        WebView panoWebView = findPageView(pageId);
        if (panoWebView != null) {
            panoWebView.evaluateJavascript(js, null);
        }
    }

}
