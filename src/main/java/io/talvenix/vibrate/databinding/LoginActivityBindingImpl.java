/*
 * Builds the binding for login_activity by finding its root and five views by id and handing the
 * views to the superclass fields. Nothing is bound, so the flag set by invalidateAll is only
 * cleared by the next executeBindings. setVariable, onFieldChange and executeBindings update no
 * view.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;

/**
 * login_activity has no variables and no expressions; LoginActivity fills its views in code.
 */
public class LoginActivityBindingImpl extends LoginActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; the rest are found by id.
        sViewsWithIds = new SparseIntArray();
        // These numbers are the slots mapBindings fills; the constructor casts slots 1 to 5 in the
        // superclass argument order, so the two must change together.
        sViewsWithIds.put(R.id.tvTopTip, 1);
        sViewsWithIds.put(R.id.btnWXLogin, 2);
        sViewsWithIds.put(R.id.tvSelectLoginType, 3);
        sViewsWithIds.put(R.id.chkAgree, 4);
        sViewsWithIds.put(R.id.tvAgreeText, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields; the casts reorder the slots to match btnWXLogin, chkAgree,
        // tvAgreeText, tvSelectLoginType and tvTopTip.
        super(bindingComponent, root, 0
            , (RoundTextView) bindings[2]
            , (AppCompatCheckBox) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's binding tag once it has been mapped.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit keeps hasPendingBindings true until the next pass clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // True for any id, though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock so a flag set during the pass is not lost.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
