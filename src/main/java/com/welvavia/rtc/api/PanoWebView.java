/*
 * Shows a page in a WebView whose box keeps the page's aspect ratio inside its parent, applies
 * zoom and pan as view transforms, and saves JPEG snapshots. Page scripts reach
 * onContentHeightChanged through the bridge named "android", and the resize is posted to the UI
 * thread. Each intercepted resource URL is decoded and reported to the native side while the
 * handle is non-zero. adjustSize records the parent size as the viewport, and applyZoomAndPan
 * records scale and translation. saveSnapshot's pure mode uses these to rebuild what the viewport
 * shows.
 */
package com.welvavia.rtc.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.welvavia.rtc.impl.PanoCoursePageFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import video.pano.rtc.impl.PLogger;

public class PanoWebView extends WebView {
    private static final String TAG = "PanoWebView";

    private String pageId;
    private long nativeHandle;
    /**
     * Zero means the page size is unknown, and adjustSize then fills the parent.
     */
    private int pageWidth = 0;
    private int pageHeight = 0;
    /**
     * Parent size captured by the last adjustSize; pure snapshots are built at this size.
     */
    private int viewportWidth = 0;
    private int viewportHeight = 0;
    /**
     * Last applied transform, kept for saveSnapshot. applyZoomAndPan stores negated offsets,
     * whereas setTranslation stores them as given.
     */
    private float scale = 1;
    private float translationX = 0;
    private float translationY = 0;

    public PanoWebView(Context context) {
        this(context, null);
    }

    public PanoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings() {
        final WebSettings webSettings = getSettings();

        webSettings.setSupportZoom(false);
        // Pins text zoom at 100 percent so the system font size does not change the page layout.
        if (webSettings.getTextZoom() != 100) {
            webSettings.setTextZoom(100);
        }

        // Scripts of file:/// pages may not read other file URLs
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Lays the page out at its own viewport width and zooms out so it fits the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(false);

        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new UrlReportingWebViewClient());

        // Drops bridge objects that some older system WebViews register on their own.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        // Exposes only this class's @JavascriptInterface methods to page scripts, as
        // window.android.
        addJavascriptInterface(this, "android");
    }

    /**
     * Bridge calls arrive off the UI thread, so the layout change is posted.
     */
    @JavascriptInterface
    public void onContentHeightChanged(final float height) {
        this.post(() -> setLayoutHeight(height));
    }

    // this cannot be called inside webview thread
    private void setLayoutHeight(final float height) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        // Rounds to the nearest pixel: 812.6 becomes 813.
        lp.height = (int) (height + 0.5f);
        setLayoutParams(lp);
    }

    /**
     * Requires a laid-out ViewGroup parent. For a 1200x800 parent and a 1600x900 page, 1200*900 is
     * not greater than 800*1600, so the width is 1200 and the height is 1200*900/1600 = 675,
     * centred.
     */
    public void adjustSize() {
        final ViewGroup container = (ViewGroup) getParent();
        int width = container.getWidth();
        int height = container.getHeight();
        viewportWidth = width;
        viewportHeight = height;

        PLogger.logDebug(TAG, "adjustSize " + viewportWidth + "," + viewportHeight);

        // Layout would do the resize
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // With any other params type, only the viewport is recorded.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
            if (pageWidth == 0 || pageHeight == 0) {
                lp.width = width;
                lp.height = height;
            } else {
                if (width * pageHeight > height * pageWidth) {
                    lp.height = height;
                    lp.width = height * pageWidth / pageHeight;
                } else {
                    lp.width = width;
                    lp.height = width * pageHeight / pageWidth;
                }
                lp.gravity = Gravity.CENTER;
            }

            setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the cache, including disk files, and history before destroying; the view must not be
     * used afterwards.
     */
    public void destroyWebView() {
        clearCache(true);
        clearHistory();
        destroy();
    }

    public String getPageId() {
        return pageId;
    }

    public void setTranslation(float x, float y) {
        setTranslationX(x);
        setTranslationY(y);
        translationX = x;
        translationY = y;
    }

    /**
     * The pivot at the top-left makes zoom grow right and down. The offsets are negated, so dx =
     * 100 at z = 2 gives translationX = -100.
     */
    public void applyZoomAndPan(float z, float dx, float dy) {
        setPivotX(0);
        setPivotY(0);

        setScaleX(z);
        setScaleY(z);
        dx = -dx;
        setTranslationX(dx);
        dy = -dy;
        setTranslationY(dy);
        scale = z;
        translationX = dx;
        translationY = dy;
    }

    public void setPageSize(int w, int h) {
        pageWidth = w;
        pageHeight = h;
    }

    /**
     * Draws the view into a bitmap at its own size, crops or rebuilds it, and writes it as JPEG at
     * quality 85. The native side is notified only after a successful write; IO errors are only
     * logged.
     */
    public void saveSnapshot(String path, boolean isPure, int width, int height) {
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        Bitmap viewShot = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewShot);
        draw(canvas);

        Bitmap bitmap = null;
        if (!isPure) {
            int x = 0, y = 0;
            int w = viewWidth;
            int h = viewHeight;
            // Crops a centred region of the requested aspect ratio. For a 1000x800 view at 16:9,
            // 16*800 > 9*1000, so h = 562 and y = 119; the output is not scaled to width by
            // height.
            if (width * h > height * w) {
                h = w * height / width;
                y = (viewHeight - h) / 2;
            } else {
                w = h * width / height;
                x = (viewWidth - w) / 2;
            }

            bitmap = Bitmap.createBitmap(viewShot, x, y, w, h);
        } else {
            // Maps the viewport back to unscaled view pixels. With viewport and view both 1000x800
            // and applyZoomAndPan(2, 200, 100), x = 100, y = 50, w = 500 and h = 400. On an axis
            // where the zoomed view is smaller than the viewport, the whole axis is taken from 0.
            int x = (int) (-translationX / scale - (viewportWidth - viewWidth) / 2f / scale);
            int y = (int) (-translationY / scale - (viewportHeight - viewHeight) / 2f / scale);
            if (viewportWidth > viewWidth * scale) {
                x = 0;
            }
            if (viewportHeight > viewHeight * scale) {
                y = 0;
            }
            int w = Math.min((int) (viewportWidth / scale), viewWidth);
            int h = Math.min((int) (viewportHeight / scale), viewHeight);

            // The output is viewport-sized on white. dst places the zoomed view centred and
            // clamped to the viewport, so in the example above, src (100,50,600,450) fills the
            // full 1000x800.
            bitmap = Bitmap.createBitmap(viewportWidth, viewportHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            Rect src = new Rect(x, y, x + w, y + h);
            RectF dst = new RectF((viewportWidth - viewWidth * scale) / 2f, (viewportHeight - viewHeight * scale) / 2f, 0, 0);
            dst.left = Math.max((viewportWidth - viewWidth * scale) / 2f, 0);
            dst.top = Math.max((viewportHeight - viewHeight * scale) / 2f, 0);
            dst.right = Math.min((viewportWidth - (viewportWidth - viewWidth * scale) / 2f), viewportWidth);
            dst.bottom = Math.min((viewportHeight - (viewportHeight - viewHeight * scale) / 2f), viewportHeight);

            canvas.drawBitmap(viewShot, src, dst, paint);
        }
        try {
            File captureFile = new File(path);
            FileOutputStream foutput = new FileOutputStream(captureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, foutput);
            foutput.close();

            PanoCoursePageFactory.onSnapshotComplete(nativeHandle, pageId, path);
        } catch (IOException e) {
            PLogger.logDebug(TAG, "snapshot " + e.getMessage() + "," + e.getLocalizedMessage());
        }
    }

    public void setNativeHandle(long handle) {
        this.nativeHandle = handle;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Reports URLs to the native side; the page-finished hook does nothing.
     */
    private class UrlReportingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Runs for each intercepted resource request, not only page navigations, and returns the
         * default so loading goes on normally. URLDecoder turns "a%20b.html" into "a b.html" and
         * also turns "+" into a space.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                String decodedUrl = URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
                if (nativeHandle != 0) {
                    PanoCoursePageFactory.onUrlChange(nativeHandle, pageId, decodedUrl);
                }
            } catch (UnsupportedEncodingException e) {
                PLogger.logError(TAG, "decode url(" + url + ") err : " + e.getMessage());
            }
            return super.shouldInterceptRequest(view, url);
        }
    }
}
