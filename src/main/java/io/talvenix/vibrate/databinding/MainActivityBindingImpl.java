/*
 * Binds the main screen layout to a MainViewModel. The view model's loading LiveData sets whether
 * the progress bar is visible. Its checkedIndex LiveData enables or disables the two tab buttons,
 * and clicks on those buttons call checkTab. setViewModel, onFieldChange and invalidateAll only
 * set bits in mDirtyFlags and ask for a rebind. executeBindings then reads and clears those bits
 * under the lock and updates only the views whose inputs changed. Both click listeners route back
 * into _internalCallbackOnClick with source id 1 or 2, so the view model is read at click time,
 * not when the listener was attached.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

/**
 * Implements the callback Listener so both button listeners funnel into one
 * _internalCallbackOnClick, told apart by the id each was built with.
 */
public class MainActivityBindingImpl extends MainActivityBinding implements io.talvenix.vibrate.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that are referenced but carry no
     * binding expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout mboundView0;
    /**
     * Progress bar whose visibility follows viewModel.loading.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 serves tvNormal and mCallback2 serves tvAdvance, as wired at the end of
     * executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    static {
        sIncludes = null;
        // Slots 4 to 12 are filled by id lookup. Slots 0 to 3 are left to mapBindings, and the
        // constructor reads slot 0 as the root layout and slot 1 as the progress bar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivMine, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.bottomSpace, 6);
        sViewsWithIds.put(R.id.adContainer, 7);
        sViewsWithIds.put(R.id.ivWeak, 8);
        sViewsWithIds.put(R.id.ivStrong, 9);
        sViewsWithIds.put(R.id.seekBar, 10);
        sViewsWithIds.put(R.id.seekBarView, 11);
        sViewsWithIds.put(R.id.tvInteractive, 12);
    }

    public MainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, so the highest slot used is 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields: slot 0 is loading and slot 1 is checkedIndex,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.Space) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[10]
            , (android.view.View) bindings[11]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[3]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[12]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[2]
            );
        this.mboundView0 = (com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout) bindings[0];
        // Once these views are held in fields, the layout tags that were used to find them are
        // cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAdvance.setTag(null);
        this.tvNormal.setTag(null);
        // Attaches this binding to the root view so that it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new io.talvenix.vibrate.generated.callback.OnClickListener(this, 2);
        mCallback1 = new io.talvenix.vibrate.generated.callback.OnClickListener(this, 1);
        // Queues the first full bind so the views show the view model state and get their click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 0x8 is assigned, not OR'ed, and it lies inside both masks used later: 0x8 & 0xd
            // and 0x8 & 0xe are both 0x8. So a single flag re-reads both LiveData values and also
            // reattaches the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left over since the last executeBindings counts as pending, because
            // executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false, so callers can tell the
        // variable is not part of this layout.
        if (BR.viewModel == variableId) {
            // A variable of the wrong type fails here with a ClassCastException rather than being
            // ignored.
            setViewModel((io.talvenix.vibrate.ui.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable io.talvenix.vibrate.ui.main.MainViewModel ViewModel) {
        // Flag 0x4 is in the 0xd and 0xe masks but not in 0x8. Swapping the view model re-reads
        // loading and checkedIndex but leaves the listeners as they are.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers of this binding's viewModel property are told that it changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. The
        // result says whether a dirty flag was set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCheckedIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        // Only BR._all (the LiveData value itself) dirties a flag. Other ids are ignored and
        // report no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 0x2 is tested only by the 0xe mask, so a checkedIndex change refreshes the tab buttons
     * and nothing else.
     */
    private boolean onChangeViewModelCheckedIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCheckedIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives during the
        // bind sets fresh bits and schedules another pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
            java.lang.Boolean viewModelLoadingGetValue = null;
            boolean viewModelLoadingSafeUnbox = false;
            int viewModelLoadingGetValueViewVISIBLEViewGONE = 0;
            androidx.lifecycle.LiveData<java.lang.Integer> viewModelCheckedIndex = null;
            java.lang.Integer viewModelCheckedIndexGetValue = null;
            int viewModelCheckedIndexSafeUnbox = 0;
            // The view model is read once, so the whole pass uses one instance even if
            // setViewModel runs meanwhile.
            io.talvenix.vibrate.ui.main.MainViewModel viewModel = mViewModel;
            boolean tvAdvanceEnabled = false;
            boolean tvNormalEnabled = false;

        // 0xf covers the four input flags. The result flags 0x10 and 0x20 are only ever OR'ed into
        // the local copy.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is loading (0x1), viewModel (0x4) and the full-rebind flag (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Slot 0 is re-registered on every pass through this block, even with null, so
                    // it always tracks the current view model's loading LiveData.
                    updateLiveDataRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }
                    // safeUnbox turns a null or unset value into false, so the progress bar starts
                    // out GONE.
                    viewModelLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelLoadingSafeUnbox) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read (viewModel.loading.getValue()) ? (View.VISIBLE) : (View.GONE)
                    viewModelLoadingGetValueViewVISIBLEViewGONE = ((viewModelLoadingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe is checkedIndex (0x2), viewModel (0x4) and the full-rebind flag (0x8).
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.checkedIndex
                        viewModelCheckedIndex = viewModel.getCheckedIndex();
                    }
                    updateLiveDataRegistration(1, viewModelCheckedIndex);


                    if (viewModelCheckedIndex != null) {
                        // read viewModel.checkedIndex.getValue()
                        viewModelCheckedIndexGetValue = viewModelCheckedIndex.getValue();
                    }
                    // The button for the selected tab is disabled. Index 0 disables tvNormal and
                    // enables tvAdvance, index 1 does the reverse, and any other value enables
                    // both. A null value unboxes to 0 and so behaves like tab 0.
                    viewModelCheckedIndexSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckedIndexGetValue);


                    // read (viewModel.checkedIndex.getValue()) != (1)
                    tvAdvanceEnabled = (viewModelCheckedIndexSafeUnbox) != (1);
                    // read (viewModel.checkedIndex.getValue()) != (0)
                    tvNormalEnabled = (viewModelCheckedIndexSafeUnbox) != (0);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // GONE rather than INVISIBLE, so the progress bar takes no space while not loading.
            this.mboundView1.setVisibility(viewModelLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.tvAdvance.setEnabled(tvAdvanceEnabled);
            this.tvNormal.setEnabled(tvNormalEnabled);
        }
        // The listeners depend only on flag 0x8, so they are set on the first pass and after each
        // invalidateAll, not on view model changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.tvAdvance.setOnClickListener(mCallback2);
            this.tvNormal.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        io.talvenix.vibrate.ui.main.MainViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source 2 comes from tvAdvance and selects tab 1, and source 1 comes from tvNormal and
        // selects tab 0. When no view model is set, a click does nothing.
        switch(sourceId) {
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.checkTab(1);
                }
                break;
            }
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.checkTab(0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.checkedIndex
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): (viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): (viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
