/*
 * Binds one VibrateMode to a list item view: the mode's name goes into a text view, its lock flag
 * shows or hides one image, and its running flag shows or hides another. Setting the mode marks a
 * dirty bit and asks for a rebind. Later, executeBindings snapshots and clears the bits under the
 * object's lock. It writes the views only when the mode bit or the full-refresh bit is set. The
 * position variable is stored but never marks a bit, so it never changes any view.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

public class ModeItemBindingImpl extends ModeItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding expression are found by id and placed in slot 4 of
        // the five-slot array; slots 0 to 3 hold the views located through their binding tags.
        sViewsWithIds.put(R.id.ivMode, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;

    public ModeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and fills an array of five views, which the
        // private constructor then unpacks by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ModeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are declared because nothing here watches an observable value.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to find these views, so the tag
        // slot is free again.
        this.ivRunning.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass writes all views; it
        // also replaces the all-ones start value of mDirtyFlags with 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit and lies inside the 0x6 mask tested in
                // executeBindings, so every view is rewritten even if no mode was ever set.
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
        // Returns false for any variable id this layout does not declare; a value of the wrong
        // type for a known id fails on the cast with ClassCastException.
        boolean variableSet = true;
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
    public void setPosition(@Nullable java.lang.Integer Position) {
        // Only stores the value: no dirty bit, notification or rebind follows, and executeBindings
        // never reads mPosition.
        this.mPosition = Position;
    }
    @Override
    public void setMode(@Nullable io.talvenix.vibrate.entity.VibrateMode Mode) {
        this.mMode = Mode;
        synchronized(this) {
            // Bit 0x2 alone satisfies the 0x6 test, so the next pass rereads name, lock and
            // running from the new mode.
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
        synchronized(this) {
            // Copying and clearing inside the lock means a setMode on another thread during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modeName = null;
        io.talvenix.vibrate.entity.VibrateMode mode = mMode;
        boolean modeLock = false;
        int ivLockVISIBLEGONE = 0;
        boolean modeRunning = false;
        int ivRunningANDROIDVISIBILITY = 0;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null mode the defaults stay: name null, lock and running false, so the
                // lock image is GONE, the running image INVISIBLE and the text cleared.
                if (mode != null) {
                    // read mode.name
                    modeName = mode.getName();
                    // read mode.lock
                    modeLock = mode.getLock();
                    // read mode.running
                    modeRunning = mode.getRunning();
                }
            if((dirtyFlags & 0x6L) != 0) {
                // These extra bits only record, in the local copy, which branch of each
                // conditional was taken.
                if(modeLock) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(modeRunning) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read modeLock ? View.VISIBLE : View.GONE
                ivLockVISIBLEGONE = ((modeLock) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read modeRunning ? View.VISIBLE : View.INVISIBLE
                ivRunningANDROIDVISIBILITY = ((modeRunning) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // INVISIBLE keeps the running image's space in the layout while GONE removes the lock
            // image's space; a mode with lock true and running false gives a visible lock image
            // and an invisible running image.
            this.ivRunning.setVisibility(ivRunningANDROIDVISIBILITY);
            this.mboundView2.setVisibility(ivLockVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): mode
        flag 2 (0x4L): null
        flag 3 (0x8L): running ? ivRunning.VISIBLE : ivRunning.INVISIBLE
        flag 4 (0x10L): running ? ivRunning.VISIBLE : ivRunning.INVISIBLE
        flag 5 (0x20L): lock ? ivLock.VISIBLE : ivLock.GONE
        flag 6 (0x40L): lock ? ivLock.VISIBLE : ivLock.GONE
    flag mapping end*/
}
