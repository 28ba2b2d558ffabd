// Stand-in for com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout (a layout that
// scrolls its children as one column), written from its callers: main_activity and
// MainActivityBindingImpl.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Lays its children out in one vertical column; it does not scroll.
 */
public class ConsecutiveScrollerLayout extends LinearLayout {

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
