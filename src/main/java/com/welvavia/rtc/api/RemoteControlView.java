/*
 * Stacks an RtcView with a full-size CursorView above it and positions a cursor bitmap relative to
 * the RtcView's viewport origin, size and offsets. moveCursor takes positions as fractions of the
 * viewport and subtracts the hotspot, so that image pixel lands on the point. Points outside the
 * RtcView's bounds are clamped, and the overshoot is passed to rtcView.setSize before
 * refreshLayout. The cursor starts hidden until showCursorAtViewPort.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RemoteControlView extends FrameLayout {
    private final RtcView rtcView;
    private final CursorView cursorView;

    /**
     * Pixel within the cursor image that marks the pointer tip; it is subtracted from every
     * placement.
     */
    private int cursorHotspotX;
    private int cursorHotspotY;

    public RemoteControlView(Context context) {
        this(context, null);
    }

    private void showCursorAt(final float x, final float y) {
        cursorView.setVisibility(View.VISIBLE);

        cursorView.setCursorPosition(x, y);
    }

    public void setCursorImage(Bitmap bitmap, int x, int y) {
        cursorHotspotX = x;
        cursorHotspotY = y;

        cursorView.setCursorBitmap(bitmap);
    }

    public void showCursorAtViewPort() {
        if (rtcView.getViewPortWidth() == 0 || rtcView.getViewPortHeight() == 0) { //viewport不存在
            return;
        }
        // Only while hidden: places the cursor at the viewport's top-left corner, posted to the UI
        // thread.
        if (cursorView.getVisibility() == GONE) {
            float cursorX = rtcView.getViewPortX() + rtcView.getOffsetX() - cursorHotspotX;
            float cursorY = rtcView.getViewPortY() + rtcView.getOffsetY() - cursorHotspotY;
            this.post(() -> showCursorAt(cursorX, cursorY));
        }
    }

    public void moveCursor(float x, float y) {
        int vpX = rtcView.getViewPortX();
        int vpY = rtcView.getViewPortY();
        // With vpX 100, width 800, x = 0.5, offset 0 and hotspot 4, cursorX = 100 + 400 - 4 = 496.
        float cursorX = vpX + rtcView.getViewPortWidth() * x + rtcView.getOffsetX() - cursorHotspotX;
        float cursorY = vpY + rtcView.getViewPortHeight() * y + rtcView.getOffsetY() - cursorHotspotY;
        float offsetX = 0;
        float offsetY = 0;

        // The left edge allows the hotspot to sit on the border: with left 0, hotspot 4 and
        // cursorX -20, offsetX = 16 and cursorX = -4. The right edge clamps without the hotspot.
        if (cursorX < rtcView.getLeft() - cursorHotspotX) {
            offsetX += rtcView.getLeft() - cursorHotspotX - cursorX;
            cursorX = rtcView.getLeft() - cursorHotspotX;
        } else if (cursorX > rtcView.getRight()) {
            offsetX += rtcView.getRight() - cursorX;
            cursorX = rtcView.getRight();
        }

        if (cursorY < rtcView.getTop() - cursorHotspotY) {
            offsetY += rtcView.getTop() - cursorHotspotY - cursorY;
            cursorY = rtcView.getTop() - cursorHotspotY;
        } else if (cursorY > rtcView.getBottom()) {
            offsetY += rtcView.getBottom() - cursorY;
            cursorY = rtcView.getBottom();
        }

        // The RtcView is resized only when clamping happened.
        if (offsetX != 0 || offsetY != 0) {
            rtcView.setSize((int) offsetX, (int) offsetY);
            rtcView.refreshLayout();
        }
        cursorView.setCursorPosition(cursorX, cursorY);
    }

    public RtcView getRtcView() {
        return rtcView;
    }

    /**
     * The cursor layer is added second so it draws above the video, and it matches the parent
     * size.
     */
    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rtcView = new RtcView(context);
        cursorView = new CursorView(context);
        addView(rtcView);
        addView(cursorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cursorView.setVisibility(GONE);
    }
}
