/*
 * Declares the annotation surface: a callback listener with no-op defaults, a scaling-mode enum,
 * and operations that set tools, styles, view, page and role. Each operation reports its outcome
 * as a Constants.QResult, and getToolType returns a Constants.WBToolType.
 */
package com.welvavia.rtc.api;

/**
 * Annotation
 */

public interface PanoAnnotation {
    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the events it
     * needs.
     */
    public interface AnnotationListener {
        default void onError(Constants.QResult result, String message) { }
        default void onRoleChanged(Constants.WBRoleType role) { }
    }

    /**
     * Codes are 0 and 2 with no 1, so CropFill has ordinal 1 but code 2. Use getValue() for the
     * code.
     */
    public enum AnnoScalingMode {
        Fit (0),
        CropFill (2);

        private final int value;
        private AnnoScalingMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    Constants.QResult attachView(RtcWbView view);

    Constants.QResult setFontFamily(String fontFamily);

    Constants.QResult setScalingMode(AnnoScalingMode scalingMode);

    Constants.QResult reset();

    Constants.QResult undo();

    Constants.QResult setCropRect(float topleftX, float topleftY, float rightbottomX, float rightbottomY);

    Constants.QResult setColor(int color);

    Constants.QResult redo();

    Constants.QResult setTool(Constants.WBToolType type);

    Constants.WBToolType getToolType();

    Constants.QResult setFillType(Constants.WBFillType type);

    Constants.QResult setFontSize(int size);

    Constants.QResult setOpacity(int opacity);

    Constants.QResult setFontStyle(Constants.WBFontStyle style);

    Constants.QResult clear();

    Constants.QResult setVisible(boolean visible);

    Constants.QResult setStrokeWidth(int width);

    Constants.QResult setLocked(boolean locked);

    Constants.QResult setRole(Constants.WBRoleType roleType);

    Constants.QResult setSize(int width, int height);

    Constants.QResult setPage(long pageId);

    Constants.QResult setListener(AnnotationListener listener);
}
