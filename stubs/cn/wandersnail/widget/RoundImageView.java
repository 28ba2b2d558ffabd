// Stand-in for cn.wandersnail.widget.RoundImageView (an image view with rounded corners), written
// from its callers: mine_activity and MineActivityBinding.
package cn.wandersnail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws as a plain image view.
 */
public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
