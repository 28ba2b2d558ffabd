/*
 * Fills the horizontal mode item's views from a VibrateMode; the only visual effect is showing
 * ivRunning while the mode's running flag is true. setMode and invalidateAll set dirty bits and
 * request a rebind, and executeBindings snapshots and clears the bits, then updates ivRunning's
 * visibility when bit 0x2 or 0x4 is set. No field is observed, so a change inside a VibrateMode
 * appears only after setMode or invalidateAll is called again.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

public class HorizontalModeItemBindingImpl extends HorizontalModeItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // ivMode has an ID but no expression, so it gets the fixed slot 2; ivRunning at slot 1 and
        // the root at slot 0 are found through their binding tags.
        sViewsWithIds.put(R.id.ivMode, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public HorizontalModeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HorizontalModeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is registered for observation, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.ivRunning.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh; together with mode's 0x2 it forms the 0x6 mask that
                // executeBindings tests.
                mDirtyFlags = 0x4L;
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
        // Only the position and mode variable ids are set here. Any other id is ignored and
        // returns false.
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.mode == variableId) {
            setMode((io.talvenix.vibrate.entity.VibrateMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
    }
    @Override
    public void setMode(@Nullable io.talvenix.vibrate.entity.VibrateMode Mode) {
        this.mMode = Mode;
        synchronized(this) {
            // Bit 0x2 records the new mode, and callbacks on this binding are notified under
            // BR.mode before the rebind is requested.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mode);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps the bit from a concurrent setMode for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modeRunningVISIBLEViewINVISIBLE = 0;
        io.talvenix.vibrate.entity.VibrateMode mode = mMode;
        boolean modeRunning = false;

        // The running state is read only on a mode change or a full refresh.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null mode leaves modeRunning false, so ivRunning ends up INVISIBLE.
                if (mode != null) {
                    // read mode.running
                    modeRunning = mode.getRunning();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(modeRunning) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read mode.running ? View.VISIBLE : View.INVISIBLE
                modeRunningVISIBLEViewINVISIBLE = modeRunning ? View.VISIBLE : View.INVISIBLE;
        }

        // INVISIBLE, unlike GONE, keeps ivRunning in the layout, so hiding it does not free its
        // space; passes with neither bit set leave the view untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivRunning.setVisibility(modeRunningVISIBLEViewINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
