package com.welvavia.rtc.api;

import java.util.List;

public interface WhiteboardController {
    /**
     * Six callbacks are abstract and must be implemented: role, zoom, image state, viewport, clear
     * and snapshot data. Every other callback has an empty default body, so an implementer
     * overrides only the events it needs.
     */
    interface WhiteboardListener {

        void onRoleChanged(Constants.WBRoleType role);

        default void onReady() { }

        void onZoomChanged(float zoom);

        /**
         * A snapshot failure has a no-op default, but the snapshot data callback further down is
         * abstract.
         */
        default void onSnapshotFailed(Constants.QResult result, String path) { }

        default void onExported(Constants.QResult result, String url) { }

        void onImageStateChanged(String name, Constants.WBImageState imageState);

        default void onSaved(Constants.QResult result, String desc) { }

        void onViewportChanged(int width, int height);

        void onClear();

        default void onPageAdded(long pageId) { }

        default void onPageRemoved(long pageId) { }

        default void onPageSwitched(long pageId) { }

        default void onFileChanged(long pageId, String message) { }

        default void onPageUrlChanged(String title, String content) { }

        default void onPageSize(Constants.QResult result, String eleId, int width, int height) { }

        default void onDocumentOpened(Constants.QResult result, String docId) { }

        default void onDocumentClosed(Constants.QResult result, String docId) { }

        default void onDocumentDeleted(Constants.QResult result, String docId) { }

        default void onPageUrls(String docId, List<String> urls) { }

        default void onImageInserted(Constants.QResult result, String name, String url) { }

        /**
         * Delivers the snapshot as raw bytes keyed by the numeric page id.
         */
        void onSnapshotData(long pageId, byte[] data);
    }

    RtcWbView getWhiteboardView();

    Constants.QResult setRole(Constants.WBRoleType role);

    Constants.QResult setWhiteboardView(RtcWbView view);

    Constants.QResult setBackgroundColor(int color);

    Constants.QResult setGridVisible(boolean visible);

    Constants.QResult setFrameVisible(boolean visible);

    Constants.QResult setToolbarVisible(boolean visible);

    Constants.QResult setEditable(boolean editable);

    Constants.QResult setListener(WhiteboardListener listener);

    Constants.QResult setToolType(Constants.WBToolType type);

    Constants.QResult setCropRect(float x, float y, float width, float height);

    Constants.QResult setSelectable(boolean selectable);

    Constants.QResult setOpacity(int opacity);

    Constants.QResult setFontSize(int size);

    Constants.QResult setLineWidth(int width);

    Constants.QResult setColorIndex(int index);

    Constants.QResult setStrokeStyle(int style);

    Constants.QResult setFillType(Constants.WBFillType type);

    /**
     * Takes a style together with a filled flag, while setStrokeStyle takes only a style.
     */
    Constants.QResult setLineStyle(int style, boolean filled);

    Constants.WBToolType getToolType();

    Constants.QResult setFontStyle(Constants.WBFontStyle style);

    Constants.QResult pauseDrawing();

    Constants.QResult resetView();

    Constants.QResult setViewRect(float x, float y, float width, float height);

    Constants.QResult loadById(String id);

    Constants.QResult undo();

    Constants.QResult redo();

    Constants.QResult clearSelection();

    /**
     * Clears one page by id. clearWithType below takes the same two options without a page id.
     */
    Constants.QResult clearPageContent(long pageId, boolean includeShapes, Constants.WBClearType clearType);

    Constants.QResult reset();

    Constants.QResult setScrollLocked(boolean locked);

    Constants.QResult sendMessage(String objectId, String content);

    /**
     * Supplies raw image bytes for a page by id, the same pairing of page id and byte array that
     * onSnapshotData delivers.
     */
    Constants.QResult sendImageData(long pageId, byte[] data);

    Constants.QResult setPointerSize(int size);

    Constants.QResult insertText(String text);

    Constants.QResult selectShape(String objectId);

    Constants.QResult setImageScalingMode(Constants.WBImageScalingMode mode);

    Constants.QResult setFontName(String name);

    Constants.QResult insertImageData(byte[] data);

    Constants.QResult addImage(String name, String url);

    Constants.QResult clearHistory();

    Constants.QResult insertImage(WBImageParams params);

    int getCurrentPage();

    Constants.QResult nextPage();

    Constants.QResult prevPage();

    /**
     * Pages are addressed by an int index here and by getCurrentPage, while listener callbacks use
     * long page ids.
     */
    Constants.QResult gotoPage(int index, boolean recycle);

    Constants.QResult switchPage(String url);

    Constants.QResult setZoom(float ratio);

    Constants.QResult zoomOut();

    float getZoom();

    Constants.QResult setDocPage(String documentId, int pageIndex);

    Constants.QResult setSaveEnabled(boolean enabled);

    Constants.QResult startShare();

    Constants.QResult stop();

    String getPageUrl(String documentId);

    Constants.QResult setRectangle(float x, float y, float width, float height);

    Constants.QResult close();

    int getPageCount();

    Constants.QResult setCanvasSize(WBSize size);

    Constants.QResult rotatePage();

    Constants.QResult clearWithType(boolean includeShapes, Constants.WBClearType clearType);

    Constants.QResult takeSnapshot(Constants.WBSnapshotMode mode, String url);

    Constants.QResult resetZoom();

    /**
     * Returns a WBDocumentInfo directly instead of a QResult, whereas closeDocument takes a URL
     * and deleteDocument takes a document id.
     */
    WBDocumentInfo openDocument(String url);

    String getConvertedUrl(String url, String contentType);

    String getCurrentDocId();

    String getWhiteboardId();

    Constants.QResult closeDocument(String url);

    Constants.QResult deleteDocument(String docId);

    List<String> getDocPageList();

    /**
     * Returns a String rather than a QResult, with the conversion settings supplied in a
     * WBDocConvertOptions.
     */
    String exportDocument(String documentId, WBDocConvertOptions options);

    /**
     * Builds a String from the title, URL and page lists in WBDocumentParams. The two methods
     * below take plain string lists instead.
     */
    String buildDocJson(WBDocumentParams params);

    String buildPageListJson(List<String> docPages);

    String buildFileListJson(List<String> fileList);

    Constants.QResult switchDocument(String docId);

    /**
     * Takes its path, name and page URLs from a WBExportOptions and returns a String.
     */
    String exportSnapshot(WBExportOptions options);
}
