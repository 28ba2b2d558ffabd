/*
 * Draws one cursor bitmap at a position set from outside; each setter calls invalidate so the next
 * onDraw uses the new bitmap or position.
 */
package com.welvavia.rtc.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.welvavia.rtc.R;

class CursorView extends View {
    private final Paint paint = new Paint();
    private Bitmap cursorBitmap;
    private float cursorX;
    private float cursorY;

    CursorView(Context context) {
        this(context, null);
    }

    CursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rasterizes the drawable resource into an ARGB_8888 bitmap at its intrinsic size, so a
        // bitmap exists to draw before setCursorBitmap is ever called.
        Drawable drawable = context.getResources().getDrawable(R.drawable.cursor);

        cursorBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cursorBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
    }

    void setCursorBitmap(Bitmap bitmap) {
        // A null bitmap keeps the current one, yet the view still redraws.
        if (bitmap != null) {
            cursorBitmap = bitmap;
        }
        invalidate();
    }

    void setCursorPosition(float cursorX, float cursorY) {
        this.cursorX = cursorX;
        this.cursorY = cursorY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap's top-left corner, not its centre, sits at the cursor position.
        canvas.drawBitmap(cursorBitmap, cursorX, cursorY, paint);
    }
}
