/*
 * Draws collaborator labels on a canvas overlay: for each entry, an icon chosen by tool type at
 * the label point and a coloured rounded tag with the name above it. Labels live in an ArrayMap
 * keyed by id. addLabel creates one, updateLabel moves and restyles it and redraws, and
 * removeLabel deletes it and redraws.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import com.welvavia.rtc.R;

import java.util.Map;

import pano.support.PanoConfig;

public class PanoLabelView extends View {
    private static final String TAG = "PanoLabelView";
    /**
     * The tag sits 32 px above the label point; a label at y=100 gets its tag between y 38 and 68
     * and its text baseline at 65.
     */
    private static final int LABEL_OFFSET_Y = -32;
    private static final int CORNER_RADIUS = 2;
    private static final int TEXT_SIZE = 24;
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private ArrayMap<String, Label> labels = new ArrayMap<>();
    private Drawable selectIcon;
    private Drawable eraserIcon;
    private Drawable pencilIcon;
    private Drawable plusIcon;
    private Drawable textIcon;

    public PanoLabelView(Context context) {
        this(context, null);
    }

    public PanoLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcons();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(TEXT_SIZE);
    }

    /**
     * Icons are 16 px squares anchored at the point. Pencil and eraser sit just above it, select
     * and text just below, and plus spans 24 px starting 8 px up and left of it. Types other than
     * 0 to 4 draw no icon.
     */
    private void drawIcon(Canvas canvas, int type, int tx, int ty) {
        if (type == 0) {
            pencilIcon.setBounds(tx, ty - 16, tx + 16, ty);
            pencilIcon.draw(canvas);
        } else if (type == 1) {
            selectIcon.setBounds(tx, ty, tx + 16, ty + 16);
            selectIcon.draw(canvas);
        } else if (type == 2) {
            eraserIcon.setBounds(tx, ty - 16, tx + 16, ty);
            eraserIcon.draw(canvas);
        } else if (type == 3) {
            textIcon.setBounds(tx, ty, tx + 16, ty + 16);
            textIcon.draw(canvas);
        } else if (type == 4) {
            plusIcon.setBounds(tx - 8, ty - 8, tx + 16, ty + 16);
            plusIcon.draw(canvas);
        }
    }

    /**
     * Loaded through PanoConfig.appContext rather than this view's own context, so that static
     * context must be set before any label view is built.
     */
    private void loadIcons() {
        selectIcon = PanoConfig.appContext.getResources().getDrawable(R.drawable.select);
        eraserIcon = PanoConfig.appContext.getResources().getDrawable(R.drawable.eraser);
        pencilIcon = PanoConfig.appContext.getResources().getDrawable(R.drawable.pencil);
        plusIcon = PanoConfig.appContext.getResources().getDrawable(R.drawable.plus);
        textIcon = PanoConfig.appContext.getResources().getDrawable(R.drawable.text);
    }

    /**
     * An existing id keeps its old text. No redraw is requested, and a new label starts at (0,0)
     * with color 0, so it only shows properly once updateLabel gives it a position and colour.
     */
    public void addLabel(String userId, String name) {
        Label label = labels.get(userId);
        if (label == null) {
            label = new Label();
            label.text = name;
            labels.put(userId, label);
        }
    }

    public void removeLabel(String userId) {
        labels.remove(userId);
        invalidate();
    }

    /**
     * Unknown ids are ignored, so addLabel must come first.
     */
    public void updateLabel(String labelId, float x, float y, int color, int type) {
        Label label = labels.get(labelId);
        if (label != null) {
            label.x = x;
            label.y = y;
            label.color = color;
            label.type = type;
            labels.put(labelId, label);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Map.Entry<String, Label> next : labels.entrySet()) {
            Label value = next.getValue();
            float ty = value.y + LABEL_OFFSET_Y;
            drawIcon(canvas, value.type, (int) value.x, (int) value.y);
            float w = (paint.measureText(value.text) + 6);
            paint.setColor(value.color);
            canvas.drawRoundRect(value.x, ty, value.x + w, ty - 30, CORNER_RADIUS, CORNER_RADIUS, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(value.text, value.x + 3, ty - 3, paint);
        }
    }

    static class Label {
        String text;
        int color;
        float x, y;
        int type;
    }


}
