// Stand-in for cn.wandersnail.widget.textview.RoundTextView (a text view with rounded corners),
// written from its callers: the layouts that declare it and the binding classes that hold it.
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws as a plain text view; its look comes from the layout's background.
 */
public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
