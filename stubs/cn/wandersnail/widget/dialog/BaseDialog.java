// Stand-in for the wandersnail library's base dialog, written from its callers: MyAlertDialog,
// SelectLoginTypeDialog, BindReqDialog, PolicyDialog and LoadDialog.
package cn.wandersnail.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog without title or frame that shows the given view; the setters return the dialog itself
 * so calls chain.
 */
public class BaseDialog<T extends BaseDialog<T>> {
    protected final View view;
    protected final Activity activity;
    private final Dialog dialog;

    public BaseDialog(Activity activity, int layoutRes) {
        this(activity, LayoutInflater.from(activity).inflate(layoutRes, null));
    }

    public BaseDialog(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The view draws its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Activity getActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Window size in pixels, or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT.
     */
    public T setSize(int width, int height) {
        dialog.getWindow().setLayout(width, height);
        return self();
    }

    /**
     * Window animation style resource.
     */
    public T setAnimation(int styleRes) {
        dialog.getWindow().setWindowAnimations(styleRes);
        return self();
    }

    /**
     * Where the window sits on the screen (Gravity flags).
     */
    public T setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
        return self();
    }

    /**
     * Whether the back key and a touch outside close the dialog.
     */
    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    /**
     * Shows the dialog unless its activity is finishing or gone.
     */
    public T show() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
        return self();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
