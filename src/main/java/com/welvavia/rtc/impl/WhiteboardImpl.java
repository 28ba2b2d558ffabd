/*
 * Adapts a native whiteboard engine, addressed through a long handle, to the WhiteboardController
 * interface, and relays the engine's callbacks to a WhiteboardListener. Most controller methods
 * hand their arguments to a single WBNative call and wrap the integer status in a QResult. The
 * native surface, the optional RtcWbView and the RtcWbDrawer are tied together through shared
 * fields. Surface events and the drawer switch the engine to the main whiteboard for their work,
 * then back to the board that was active before. close tears down the view side and the native
 * surface. undo and stop call close first, and release also empties the document cache and zeroes
 * the handle, so later teardown calls skip native work.
 */
package com.welvavia.rtc.impl;

import android.graphics.Color;
import android.view.ViewParent;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.PanoCoursePageView;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.WBDocConvertOptions;
import com.welvavia.rtc.api.WBDocumentInfo;
import com.welvavia.rtc.api.WBDocumentParams;
import com.welvavia.rtc.api.WBExportOptions;
import com.welvavia.rtc.api.WBImageParams;
import com.welvavia.rtc.api.WBSize;
import com.welvavia.rtc.api.WhiteboardController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.pano.rtc.impl.GestureHandler;
import video.pano.rtc.impl.whiteboard.RtcWbCallbackImpl;
import video.pano.rtc.impl.whiteboard.RtcWbDrawer;
import video.pano.rtc.impl.whiteboard.WBDocContentsImpl;
import video.pano.rtc.impl.whiteboard.WBDocConvertConfigImpl;
import video.pano.rtc.impl.whiteboard.WBDocExtHtmlImpl;
import video.pano.rtc.impl.whiteboard.WBDocInfoImpl;
import video.pano.rtc.impl.whiteboard.WBNative;

/**
 * Acts both as the controller and as the callback sink that setListener registers with the native
 * engine, so one instance handles calls in both directions.
 */
public class WhiteboardImpl implements WhiteboardController, RtcWbCallbackImpl {
    /**
     * Fixed id of the board used for opening, resizing and closing the surface and for drawer
     * gestures, whatever board is current at the time.
     */
    private final String mainWhiteboardId;
    /**
     * Native engine handle passed to every WBNative call. release sets it to zero, and close, undo
     * and stop then skip their native calls.
     */
    private long handle;
    /**
     * Written only by switchToDrawerWhiteboard. It stays null until that method has run once.
     */
    private String currentWhiteboardId;
    /**
     * Null until setListener is called; every callback checks it before forwarding, so events
     * arriving earlier are dropped.
     */
    private WhiteboardController.WhiteboardListener listener;

    private final RtcWbDrawer drawer;
    /**
     * Records whether the drawer should be attached to a view. It starts true and is changed only
     * by setFrameVisible.
     */
    private boolean drawingEnabled;
    /**
     * view and viewCallback are set and cleared together. The callback is always the one
     * registered on the current view, so it can be removed from that view later.
     */
    private RtcWbView view;
    private RtcWbView.SurfaceCallback viewCallback;

    /**
     * Per-document info keyed by document id, filled lazily by openDocument and emptied only by
     * release.
     */
    private final Map<String, WBDocumentInfo> docInfoCache;

    /**
     * Starts as opaque white. It is kept so that a view attached later gets the last color set.
     */
    private int backgroundColor;

    /**
     * Package-private: the owner supplies an already created native handle and the main board id,
     * and later disposes of the instance through release.
     */
    WhiteboardImpl(long handle, String mainWhiteboardId) {
        this.handle = handle;
        this.mainWhiteboardId = mainWhiteboardId;

        // The drawer gets the handle and main board id directly. The GestureHost lets it reach
        // whatever view is attached at the moment and switch boards around its work.
        drawer = new RtcWbDrawer(handle, mainWhiteboardId, new RtcWbDrawer.GestureHost() {
            @Override
            public void attachGestureHandler(GestureHandler gestureHandler) {
                // A gesture handler can be attached only while a view is set; with no view the
                // request is silently ignored.
                if(view != null) {
                    // Each touch event on the view is passed straight to the drawer's gesture
                    // handler.
                    view.setRtcTouchListener((view, ev) -> gestureHandler.handleTouchEvent(ev));
                }
            }

            @Override
            public void restoreWhiteboard() {
                // Depends on switchToDrawerWhiteboard having stored the previous board id first;
                // calling it before that passes the initial null id to the native switch.
                WBNative.WBSwitch(getHandle(), currentWhiteboardId);
            }

            @Override
            public void switchToDrawerWhiteboard() {
                // remember the active whiteboard so it can be restored afterwards
                currentWhiteboardId = WBNative.WBGetCurrentWhiteboardId(getHandle());
                WBNative.WBSwitch(getHandle(), mainWhiteboardId);
            }

            @Override
            public void detachGestureHandler() {
                // Clearing the touch listener undoes attachGestureHandler; with no view there is
                // nothing to clear.
                if(view != null) {
                    view.setRtcTouchListener(null);
                }
            }
        });
        // Starting enabled means the first setWhiteboardView attaches the drawer without a
        // separate setFrameVisible(true) call.
        drawingEnabled = true;

        docInfoCache = new HashMap<>();
        backgroundColor = Color.WHITE;
    }

    @Override
    public Constants.QResult resetView() {
        return Constants.QResult.valueOf(WBNative.WBSyncVision(handle));
    }

    /**
     * Each 0..1 component is multiplied by 255, truncated toward zero and masked to eight bits.
     * For red 1.0, green 0.5, blue 0 and alpha 1.0 this gives 0xFF, 127 (from 127.5), 0 and 0xFF,
     * so the packed color is 0xFFFF7F00.
     */
    @Override
    public Constants.QResult setViewRect(float red, float green, float blue, float alpha) {
        // pack the normalized components into an ARGB color
        backgroundColor = (((int)(alpha * 0xff) & 0xff) << 24) |
                (((int)(red * 0xff) & 0xff) << 16) |
                (((int)(green * 0xff) & 0xff) << 8) |
                ((int)(blue * 0xff) & 0xff);
        // The color is also applied to the enclosing PanoCoursePageView when the view sits inside
        // one. With no view, the value is only stored and applied later by setWhiteboardView.
        if(view != null) {
            ViewParent parent = view.getParent();
            if(parent != null && parent instanceof PanoCoursePageView) {
                ((PanoCoursePageView) parent).setBackgroundColor(backgroundColor);
            }
        }
        // The native engine receives the original float components, not the packed int, so
        // truncation affects only the Android-side color.
        return Constants.QResult.valueOf(WBNative.WBSetBackgroundColor(handle, red, green, blue, alpha));
    }

    @Override
    public Constants.QResult switchDocument(String docId) {
        return Constants.QResult.valueOf(WBNative.WBAddImage(handle, docId));
    }

    @Override
    public Constants.QResult sendMessage(String objectId, String content) {
        return Constants.QResult.valueOf(WBNative.WBSendMessageToExternalHtml(handle, objectId, content));
    }

    @Override
    public Constants.QResult selectShape(String objectId) {
        return Constants.QResult.valueOf(WBNative.WBSetStamp(handle, objectId));
    }

    @Override
    public Constants.QResult rotatePage() {
        return Constants.QResult.valueOf(WBNative.WBResetVision(handle));
    }

    @Override
    public Constants.QResult sendImageData(long pageId, byte[] data) {
        return Constants.QResult.valueOf(WBNative.WBSendMessage(handle, pageId, data));
    }

    @Override
    public Constants.QResult prevPage() {
        return Constants.QResult.valueOf(WBNative.WBRedo(handle));
    }

    @Override
    public Constants.QResult reset() {
        return Constants.QResult.valueOf(WBNative.WBUndo(handle));
    }

    @Override
    public Constants.QResult setLineWidthValue(int width) {
        return Constants.QResult.valueOf(WBNative.WBSetLineWidth(handle, width));
    }

    @Override
    public String getPageUrl(String documentId) {
        return WBNative.WBCreateDocWithFilePath(handle, documentId);
    }

    @Override
    public Constants.QResult pauseDrawing() {
        return Constants.QResult.valueOf(WBNative.WBStopFollowVision(handle));
    }

    @Override
    public List<String> getDocPageList() {
        // The native list may be null; both branches return a new resizable ArrayList, never null
        // and never the fixed-size Arrays.asList view.
        String[] urls = WBNative.WBEnumFiles(handle);
        if(urls != null) {
            return new ArrayList<>(Arrays.asList(urls));
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public Constants.QResult resetZoom() {
        return Constants.QResult.valueOf(WBNative.WBNextStep(handle));
    }

    @Override
    public Constants.QResult prevStep() {
        return Constants.QResult.valueOf(WBNative.WBPrevStep(handle));
    }

    @Override
    public Constants.QResult zoomOut() {
        return Constants.QResult.valueOf(WBNative.WBPrevPage(handle));
    }

    @Override
    public String getCurrentDocId() {
        return WBNative.WBGetCurrentWhiteboardId(handle);
    }

    @Override
    public Constants.QResult nextPage() {
        return Constants.QResult.valueOf(WBNative.WBNextPage(handle));
    }

    @Override
    public int getCurrentPage() {
        return WBNative.WBGetTotalNumberOfPages(handle);
    }

    @Override
    public Constants.QResult deleteDocument(String docId) {
        return Constants.QResult.valueOf(WBNative.WBSwitchDoc(handle, docId));
    }

    @Override
    public Constants.QResult switchPage(String url) {
        return Constants.QResult.valueOf(WBNative.WBSetFileCachePath(handle, url));
    }

    @Override
    public Constants.QResult insertImage(WBImageParams params) {
        return Constants.QResult.valueOf(WBNative.WBAddStamp(handle, params.stampId, params.x, params.y));
    }

    @Override
    public String buildPageListJson(List<String> docPages) {
        return WBNative.WBCreateDocWithImages(handle, docPages);
    }

    @Override
    public Constants.QResult setDocPage(String documentId, int pageIndex) {
        return Constants.QResult.valueOf(WBNative.WBSetBackgroundImage(handle, documentId, pageIndex));
    }

    @Override
    public Constants.QResult clearSelection() {
        return Constants.QResult.valueOf(WBNative.WBStartShareVision(handle));
    }

    @Override
    public Constants.QResult setToolType(Constants.WBToolType type) {
        // The view is marked pass-through exactly when the None tool is selected and cleared for
        // every other tool, before the native tool changes.
        if(view != null) {
            view.setPassThrough(type == Constants.WBToolType.None);
        }
        return Constants.QResult.valueOf(WBNative.WBSetToolType(handle, type.getValue()));
    }

    @Override
    public float getZoom() {
        return WBNative.WBGetCurrentScaleFactor(handle);
    }

    @Override
    public Constants.QResult addImage(String url, String fileName) {
        return Constants.QResult.valueOf(WBNative.WBSaveDocToImages(handle, url, fileName));
    }

    @Override
    public Constants.QResult setFontStyle(Constants.WBFontStyle style) {
        return Constants.QResult.valueOf(WBNative.WBSetFontStyle(handle, style.getValue()));
    }

    /**
     * Splits an ARGB int into 0..1 components and routes them to setRectangle, which forwards them
     * to the native fill color. The & 0xff after each shift matters because >> extends the sign:
     * for 0x80FF0000, color >> 24 is negative, and the mask turns it into 128.
     */
    @Override
    public Constants.QResult setPointerSize(int color) {
        int a = (color >> 24) & 0xff;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return setRectangle((float) r / 255, (float) g / 255, (float) b / 255, (float) a / 255);
    }

    /**
     * Same ARGB split as setPointerSize, but routed through setCropRect to the native foreground
     * color; for 0xFF00FF00 the components are r 0, g 1, b 0, a 1.
     */
    @Override
    public Constants.QResult setForegroundColor(int color) {
        int a = (color >> 24) & 0xff;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return setCropRect((float) r / 255, (float) g / 255, (float) b / 255, (float) a / 255);
    }

    @Override
    public Constants.QResult setCanvasSize(WBSize size) {
        return Constants.QResult.valueOf(WBNative.WBInitVision(handle, size.width, size.height, size.keepAspect));
    }

    @Override
    public Constants.QResult setStrokeStyle(int pageId) {
        return Constants.QResult.valueOf(WBNative.WBGotoPage(handle, pageId));
    }

    @Override
    public Constants.QResult setFillType(Constants.WBFillType type) {
        return Constants.QResult.valueOf(WBNative.WBSetFillType(handle, type.getValue()));
    }

    @Override
    public Constants.QResult clearHistory() {
        return Constants.QResult.valueOf(WBNative.WBStopShareVision(handle));
    }

    @Override
    public String getConvertedUrl(String url, String contentType) {
        return WBNative.WBAddH5File(handle, url, contentType);
    }

    @Override
    public Constants.QResult setColorIndex(int colorIndex) {
        return Constants.QResult.valueOf(WBNative.WBSetFontSize(handle, colorIndex));
    }

    @Override
    public Constants.QResult setRole(Constants.WBRoleType roleType) {
        return Constants.QResult.valueOf(WBNative.WBSetRoleType(handle, roleType.getValue()));
    }

    /**
     * Runs the full close first (drawer, page views, surface callback, native close) and only then
     * leaves through the native call. After release the handle is zero and only the close side
     * effects happen, returning OK.
     */
    @Override
    public Constants.QResult undo() {
        close();
        if(handle != 0L) {
            return Constants.QResult.valueOf(WBNative.WBLeave(handle));
        }
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult setToolbarVisible(boolean toolbarVisible) {
        return Constants.QResult.valueOf(WBNative.WBEnableShowDraws(handle, toolbarVisible));
    }

    /**
     * Native callbacks reach these methods once setListener has registered this object. Each
     * forwards to the listener only when one is set, converting raw status ints with
     * QResult.valueOf where needed.
     */
    @Override
    public void onStateUpdated(int role) {
        if(listener != null) {
            listener.onRoleChanged(toRoleType(role));
        }
    }

    @Override
    public void onConnected(long pageId) {
        if(listener != null) {
            listener.onPageSwitched(pageId);
        }
    }

    @Override
    public void onSessionStarted(long pageId) {
        if(listener != null) {
            listener.onPageAdded(pageId);
        }
    }

    @Override
    public void onMessage(long pageId, String message) {
        if(listener != null) {
            listener.onFileChanged(pageId, message);
        }
    }

    @Override
    public void onDataReceived(long pageId, byte[] data) {
        if(listener != null) {
            listener.onSnapshotData(pageId, data);
        }
    }

    @Override
    public void onClosed(long pageId) {
        if(listener != null) {
            listener.onPageRemoved(pageId);
        }
    }

    @Override
    public void onPageIndex(int currentIndex, int totalCount) {
        if(listener != null) {
            listener.onViewportChanged(currentIndex, totalCount);
        }
    }

    @Override
    public void onScale(float scaleValue) {
        if(listener != null) {
            listener.onZoomChanged(scaleValue);
        }
    }

    /**
     * The listener gets a fixed-size list backed by the native array, so adding or removing
     * elements on it throws.
     */
    @Override
    public void onListResult(String docId, String[] pageUrls) {
        if(listener != null) {
            listener.onPageUrls(docId, Arrays.asList(pageUrls));
        }
    }

    /**
     * The native reason code goes through toImageState, so any unknown code is reported as
     * LoadFail.
     */
    @Override
    public void onDocError(String docId, int errorReason) {
        if(listener != null) {
            listener.onImageStateChanged(docId, toImageState(errorReason));
        }
    }

    @Override
    public void onUserNotice(String title, String content) {
        if(listener != null) {
            listener.onPageUrlChanged(title, content);
        }
    }

    @Override
    public void onReady() {
        if(listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onRefresh() {
        if(listener != null) {
            listener.onClear();
        }
    }

    @Override
    public void onTextEvent(int errorCode, String info) {
        if(listener != null) {
            listener.onSaved(Constants.QResult.valueOf(errorCode), info);
        }
    }

    @Override
    public void onDocLoaded(int errorCode, String type, String url) {
        if (listener != null) {
            listener.onImageInserted(Constants.QResult.valueOf(errorCode), type, url);
        }
    }

    @Override
    public void onStatusText(int errorCode, String info) {
        if(listener != null) {
            listener.onDocumentDeleted(Constants.QResult.valueOf(errorCode), info);
        }
    }

    @Override
    public void onDocStatus(int errorCode, String url) {
        if(listener != null) {
            listener.onDocumentClosed(Constants.QResult.valueOf(errorCode), url);
        }
    }

    @Override
    public void onPageChanged(int errorCode, String type) {
        if(listener != null) {
            listener.onDocumentOpened(Constants.QResult.valueOf(errorCode), type);
        }
    }

    @Override
    public void onDocConverted(int errorCode, String path) {
        if(listener != null) {
            listener.onSnapshotFailed(Constants.QResult.valueOf(errorCode), path);
        }
    }

    @Override
    public void onPageSize(int errorCode, String elementId, int width, int height) {
        if(listener != null) {
            listener.onPageSize(Constants.QResult.valueOf(errorCode), elementId, width, height);
        }
    }

    @Override
    public void onExported(int errorCode, String info) {
        if(listener != null) {
            listener.onExported(Constants.QResult.valueOf(errorCode), info);
        }
    }

    @Override
    public String buildFileListJson(List<String> fileList) {
        return WBNative.WBAddBackgroundImages(handle, fileList);
    }

    @Override
    public Constants.QResult clearWithType(boolean enabled, Constants.WBClearType clearType) {
        return Constants.QResult.valueOf(WBNative.WBClearContents(handle, enabled, clearType.getValue()));
    }

    @Override
    public Constants.QResult clearPageContent(long extraParam, boolean enabled, Constants.WBClearType clearType) {
        return Constants.QResult.valueOf(WBNative.WBClearUserContents(handle, extraParam, enabled, clearType.getValue()));
    }

    @Override
    public Constants.QResult setGridVisible(boolean sendEvent) {
        return Constants.QResult.valueOf(WBNative.WBAddPage(handle, sendEvent));
    }

    @Override
    public Constants.QResult insertPage(int pageIndex, boolean flag) {
        return Constants.QResult.valueOf(WBNative.WBInsertPage(handle, pageIndex, flag));
    }

    /**
     * The page index comes from getPageCount, which reads the native current page number at the
     * time of the call.
     */
    @Override
    public Constants.QResult insertText(String text) {
        return Constants.QResult.valueOf(WBNative.WBSetBackgroundImage(handle, text, getPageCount()));
    }

    @Override
    public int getPageCount() {
        return WBNative.WBGetCurrentPageNumber(handle);
    }

    @Override
    public Constants.QResult setEditable(boolean editable) {
        return Constants.QResult.valueOf(WBNative.WBEnableAutoSelected(handle, editable));
    }

    @Override
    public Constants.QResult insertImageData(byte[] data) {
        return Constants.QResult.valueOf(WBNative.WBBroadcastMessage(handle, data));
    }

    @Override
    public String buildDocJson(WBDocumentParams params) {
        // Copies the request into the native contents object. Title goes to text, pageNames to
        // pageUrls, pageUrls to pageIds and docUrl to format. A null list becomes an empty array,
        // so the native call never sees a null array.
        WBDocContentsImpl contentsImpl = new WBDocContentsImpl();
        contentsImpl.text = params.title;
        if(params.pageNames != null) {
            contentsImpl.pageUrls = new String[params.pageNames.size()];
            params.pageNames.toArray(contentsImpl.pageUrls);
        } else {
            contentsImpl.pageUrls = new String[0];
        }
        if(params.pageUrls != null) {
            contentsImpl.pageIds = new String[params.pageUrls.size()];
            params.pageUrls.toArray(contentsImpl.pageIds);
        } else {
            contentsImpl.pageIds = new String[0];
        }
        contentsImpl.format = params.docUrl;
        return WBNative.WBAddDoc(handle, contentsImpl);
    }

    @Override
    public Constants.QResult startShare() {
        return Constants.QResult.valueOf(WBNative.WBStartFollowVision(handle));
    }

    @Override
    public Constants.QResult addAudio(String url) {
        return Constants.QResult.valueOf(WBNative.WBAddAudio(handle, url));
    }

    /**
     * Registers this instance as the native callback on every call, even when the listener is
     * unchanged. Passing null stops delivery here, while the native registration stays in place.
     */
    @Override
    public Constants.QResult setListener(WhiteboardController.WhiteboardListener whiteboardListener) {
        listener = whiteboardListener;
        WBNative.WBSetCallback(handle, this);
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult setLineStyle(int pageIndex, boolean flag) {
        return Constants.QResult.valueOf(WBNative.WBRemovePage(handle, pageIndex, flag));
    }

    @Override
    public Constants.QResult takeSnapshot(Constants.WBSnapshotMode mode, String path) {
        return Constants.QResult.valueOf(WBNative.WBSnapshot(handle, mode.getValue(), path));
    }

    @Override
    public Constants.QResult setCropRect(float r, float g, float b, float a) {
        return Constants.QResult.valueOf(WBNative.WBSetForegroundColor(handle, r, g, b, a));
    }

    @Override
    public Constants.QResult setSelectable(boolean selectable) {
        return Constants.QResult.valueOf(WBNative.WBEnableShowRemoteCursor(handle, selectable));
    }

    @Override
    public Constants.QResult setLineWidth(int lineWidth) {
        return Constants.QResult.valueOf(WBNative.WBRemovePage(handle, lineWidth, false));
    }

    @Override
    public Constants.QResult setFontName(String fontName) {
        return Constants.QResult.valueOf(WBNative.WBDeleteDoc(handle, fontName));
    }

    @Override
    public Constants.QResult setRectangle(float r, float g, float b, float a) {
        return Constants.QResult.valueOf(WBNative.WBSetFillColor(handle, r, g, b, a));
    }

    @Override
    public Constants.QResult setSaveEnabled(boolean saveEnabled) {
        return Constants.QResult.valueOf(WBNative.WBEnableCursorPosSync(handle, saveEnabled));
    }

    @Override
    public Constants.QResult closeDocument(String url) {
        return Constants.QResult.valueOf(WBNative.WBAddVideo(handle, url));
    }

    @Override
    public Constants.QResult setImageScalingMode(Constants.WBImageScalingMode mode) {
        return Constants.QResult.valueOf(WBNative.WBSetBackgroundImageScalingMode(handle, mode.getValue()));
    }

    /**
     * The drawer is attached or detached only when the flag actually changes and a view exists.
     * The flag is stored either way, so with no view, a later setWhiteboardView honours the last
     * value set here.
     */
    @Override
    public Constants.QResult setFrameVisible(boolean frameVisible) {
        // Enabling from disabled attaches the drawer to the current view with the application
        // context from AppContextHolder.
        if(frameVisible && !drawingEnabled) {
            if(view != null) {
                drawer.attach(AppContextHolder.Holder.appContext, view);
            }
        } else if(!frameVisible && drawingEnabled) {
            if(view != null) {
                drawer.detach();
            }
        }
        // Updated after the transition checks, since those compare the new value with the old one.
        drawingEnabled = frameVisible;
        return Constants.QResult.OK;
    }

    @Override
    public String exportSnapshot(WBExportOptions options) {
        // Copies name to html, path to baseUrl and pageUrls to assetUrls; a null page list becomes
        // an empty array before the native call.
        WBDocExtHtmlImpl htmlImpl = new WBDocExtHtmlImpl();
        htmlImpl.html = options.name;
        htmlImpl.baseUrl = options.path;
        if(options.pageUrls != null) {
            htmlImpl.assetUrls = new String [options.pageUrls.size()];
            options.pageUrls.toArray(htmlImpl.assetUrls);
        } else {
            htmlImpl.assetUrls = new String[0];
        }
        return WBNative.WBAddDocWithExtHtml(handle, htmlImpl);
    }

    @Override
    public String exportDocument(String documentId, WBDocConvertOptions options) {
        // Only the convert type's integer value and the includeAnnotations flag are passed on; the
        // rest of the options object is not read.
        WBDocConvertConfigImpl convertConfigImpl = new WBDocConvertConfigImpl();
        convertConfigImpl.setType(options.convertType.getValue());
        convertConfigImpl.setEnabled(options.includeAnnotations);
        return WBNative.WBCreateDocWithConfig(handle, documentId, convertConfigImpl);
    }

    @Override
    public WBDocumentInfo openDocument(String docId) {
        // The native file info is queried once per docId and reused afterwards. Since only release
        // clears the cache, later changes to a document on the native side are not reflected in
        // repeat calls.
        if(docInfoCache.get(docId) == null) {
            WBDocInfoImpl docInfo = new WBDocInfoImpl();
            WBNative.WBGetFileInfo(handle, docId, docInfo);
            WBDocumentInfo documentInfo = new WBDocumentInfo();
            documentInfo.id = docInfo.getDocId();
            documentInfo.url = docInfo.getName();
            documentInfo.size = docInfo.getSize();
            documentInfo.pageCount = docInfo.getType();
            docInfoCache.put(docId, documentInfo);
        }
        return docInfoCache.get(docId);
    }

    /**
     * Converts the ARGB int to 0..1 floats and hands them to setViewRect, which repacks them for
     * the Android view and sends the floats natively. For 0x80FF0000 this gives a 128/255, r 1, g
     * 0, b 0.
     */
    @Override
    public Constants.QResult setBackgroundColor(int color) {
        int a = (color >> 24) & 0xff;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return setViewRect((float) r / 255, (float) g / 255, (float) b / 255, (float) a / 255);
    }

    @Override
    public Constants.QResult setZoom(float zoomFactor) {
        return Constants.QResult.valueOf(WBNative.WBSetCurrentScaleFactor(handle, zoomFactor));
    }

    @Override
    public String getWhiteboardId() {
        return WBNative.WBGetCurrentFileId(handle);
    }

    /**
     * Linear search over all role values; a code that matches none yields Attendee rather than
     * null or an exception.
     */
    private Constants.WBRoleType toRoleType(int roleType) {
        Constants.WBRoleType result = Constants.WBRoleType.Attendee;
        for(Constants.WBRoleType value : Constants.WBRoleType.values()) {
            if(value.getValue() == roleType) {
                result = value;
                break;
            }
        }
        return result;
    }
    
    /**
     * Same lookup pattern as toRoleType, falling back to LoadFail for unmatched codes.
     */
    private Constants.WBImageState toImageState(int state) {
        Constants.WBImageState result = Constants.WBImageState.LoadFail;
        for(Constants.WBImageState value : Constants.WBImageState.values()) {
            if(value.getValue() == state) {
                result = value;
                break;
            }
        }
        return result;
    }

    @Override
    public Constants.WBToolType getToolType() {
        int toolType = WBNative.WBGetToolType(handle);
        return Constants.WBToolType.valueOf(toolType);
    }

    /**
     * Replaces any previous view. The old view loses its surface callback, the new one gets a
     * fresh callback, the parent background and drawer are applied, and the native surface is
     * opened at once if it already exists.
     */
    @Override
    public Constants.QResult setWhiteboardView(RtcWbView view) {
        // Removing the old callback first stops the previous view's surface events from opening or
        // closing the native surface after the switch.
        if(this.view != null) {
            this.view.removeSurfaceCallback(viewCallback);
        }
        // each surface event runs against the main whiteboard, then switches back
        viewCallback = new RtcWbView.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(int w, int h) {
                // Each surface event saves the current board id, switches to the main board,
                // performs its native step and switches back, so a board selected elsewhere is
                // kept active afterwards.
                String whiteboardId = WBNative.WBGetCurrentWhiteboardId(getHandle());
                WBNative.WBSwitch(getHandle(), mainWhiteboardId);
                WBNative.WBOpen(getHandle(), view.getHolder().getSurface());
                WBNative.WBSwitch(getHandle(), whiteboardId);
            }

            @Override
            public void onSurfaceChanged(int w, int h) {
                String whiteboardId = WBNative.WBGetCurrentWhiteboardId(getHandle());
                WBNative.WBSwitch(getHandle(), mainWhiteboardId);
                WBNative.WBUpdateViewSize(getHandle(), w, h);
                WBNative.WBSwitch(getHandle(), whiteboardId);
            }

            @Override
            public void onSurfaceDestroyed() {
                String whiteboardId = WBNative.WBGetCurrentWhiteboardId(getHandle());
                WBNative.WBSwitch(getHandle(), mainWhiteboardId);
                WBNative.WBClose(getHandle());
                WBNative.WBSwitch(getHandle(), whiteboardId);
            }
        };
        // The callback is registered before the view field is set. A previously set view had its
        // callback removed above.
        view.addSurfaceCallback(viewCallback);
        this.view = view;
        ViewParent parent = this.view.getParent();
        if(parent instanceof PanoCoursePageView) {
            ((PanoCoursePageView) parent).setBackgroundColor(backgroundColor);
        }
        // The drawer is attached only when drawing is enabled; otherwise a later
        // setFrameVisible(true) attaches it.
        if(drawingEnabled) {
            drawer.attach(AppContextHolder.Holder.appContext, view);
        }
        // When the surface already exists, the native surface is opened here with the handle
        // directly; otherwise the onSurfaceCreated callback opens it later.
        if(view.isSurfaceValid()) {
            return Constants.QResult.valueOf(WBNative.WBOpen(handle, view.getHolder().getSurface()));
        }
        return Constants.QResult.OK;
    }

    /**
     * Package-private teardown for the owner. It closes, empties the document cache and zeroes the
     * handle, so later close, undo or stop calls skip their native calls.
     */
    void release() {
        close();
        docInfoCache.clear();
        handle = 0L;
    }

    /**
     * The surface callbacks and gesture host read the handle through this method, so they see the
     * current value, including zero after release.
     */
    long getHandle() {
        return handle;
    }

    /**
     * Teardown order: detach the drawer, close all pages in the enclosing PanoCoursePageView,
     * unregister the surface callback, drop the view, then close the native surface. It can be
     * called repeatedly; with no view the view steps are skipped.
     */
    @Override
    public Constants.QResult close() {
        // The drawer is detached whenever drawing is enabled, even when no view is attached.
        if(drawingEnabled) {
            drawer.detach();
        }
        if(view != null) {
            ViewParent parent = view.getParent();
            if(parent != null && parent instanceof PanoCoursePageView) {
                PanoCoursePageView coursePageView = (PanoCoursePageView) parent;
                coursePageView.closeAll();
            }
            // Unregistering before clearing the fields keeps the callback from reopening the
            // native surface on this view later.
            view.removeSurfaceCallback(viewCallback);
            viewCallback = null;
            view = null;
        }
        // A zeroed handle means release already ran, so OK is returned without a native call.
        if(handle != 0L) {
            return Constants.QResult.valueOf(WBNative.WBClose(handle));
        }
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult setScrollLocked(boolean isLocked) {
        return Constants.QResult.valueOf(WBNative.WBEnableScaleMove(handle, isLocked));
    }

    /**
     * Follows the same pattern as undo: a full close first, then the native stop only while the
     * handle is non-zero.
     */
    @Override
    public Constants.QResult stop() {
        close();
        if(handle != 0L) {
            return Constants.QResult.valueOf(WBNative.WBStop(handle));
        }
        return Constants.QResult.OK;
    }

    /**
     * Null until setWhiteboardView is called and again after any close.
     */
    @Override
    public RtcWbView getWhiteboardView() {
        return view;
    }
}
