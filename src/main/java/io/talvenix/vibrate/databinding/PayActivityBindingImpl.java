/*
 * Connects a PayViewModel to the pay screen. Its loading LiveData shows or hides a progress bar.
 * Its goods LiveData fills the RecyclerView through PayActivity.updateAdapter and hides the pay
 * button when the list is null or empty. Each LiveData is registered as an observed field, so a
 * change arrives in onFieldChange, sets one dirty bit and schedules a rebind. executeBindings
 * snapshots the bits and reruns only the parts they touch: mask 0xd for loading and 0xe for goods,
 * both of which include the view-model bit 0x4 and the full-refresh bit 0x8.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

public class PayActivityBindingImpl extends PayActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Nine views with ids but no binding expressions fill slots 4 to 12; slots 0 to 3 are the
        // root, the RecyclerView, the ProgressBar and the pay button, found through their binding
        // tags.
        sViewsWithIds.put(R.id.webView, 4);
        sViewsWithIds.put(R.id.ivBack, 5);
        sViewsWithIds.put(R.id.layoutGoods, 6);
        sViewsWithIds.put(R.id.ivGoodsTop, 7);
        sViewsWithIds.put(R.id.label, 8);
        sViewsWithIds.put(R.id.iv1, 9);
        sViewsWithIds.put(R.id.iv2, 10);
        sViewsWithIds.put(R.id.iv3, 11);
        sViewsWithIds.put(R.id.iv4, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView2;

    public PayActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PayActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 for the loading LiveData and slot 1 for the goods LiveData,
        // matching the ids used in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[3]
            , (android.webkit.WebView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.recyclerView.setTag(null);
        this.tvPay.setTag(null);
        setRootTag(root);
        // The first pass then runs with the full-refresh bit, reading both LiveData values and
        // registering their observers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((io.talvenix.vibrate.ui.pay.PayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable io.talvenix.vibrate.ui.pay.PayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls inside both the 0xd and 0xe masks, so a new view model rereads and
            // reregisters both LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot under which executeBindings registered the LiveData.
        switch (localFieldId) {
            case 0 :
                // Only BR._all, a change of the LiveData value, marks a flag. Returning true
                // schedules a rebind; any other id is ignored.
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelGoods((androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.AppGoods>>) object, fieldId);
        }
        return false;
    }
    /**
     * Setting only 0x1 lets the next pass redo the progress bar alone; 0x1 is outside the 0xe
     * mask, so the goods list and adapter are left untouched.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x2 is outside the 0xd mask, so a new goods value never rereads the loading value.
     */
    private boolean onChangeViewModelGoods(androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.AppGoods>> ViewModelGoods, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits set by an observer during this pass
            // cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        int viewModelLoadingViewVisibleViewGone = 0;
        androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.AppGoods>> viewModelGoods = null;
        java.util.List<galbedex.lib.entity.AppGoods> viewModelGoodsGetValue = null;
        io.talvenix.vibrate.ui.pay.PayViewModel viewModel = mViewModel;
        boolean viewModelGoodsGetValueNull = false;
        java.lang.Boolean viewModelLoadingGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    // With no view model both LiveData stay null, and registering null drops any
                    // earlier observer in that slot.
                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    // Registering under slot 0 replaces the observer on any previous loading
                    // LiveData, so changes on an old view model no longer reach this binding.
                    updateLiveDataRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }


                    // read safeUnbox(viewModel.loading.getValue())
                    boolean safeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                // safeUnbox turns a null Boolean into false, so an unset loading value hides the
                // progress bar with GONE.
                if((dirtyFlags & 0xdL) != 0) {
                    if(safeUnboxViewModelLoadingGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read safeUnbox(viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelLoadingViewVisibleViewGone = ((safeUnboxViewModelLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.goods
                        viewModelGoods = viewModel.getGoods();
                    }
                    updateLiveDataRegistration(1, viewModelGoods);


                    if (viewModelGoods != null) {
                        // read viewModel.goods.getValue()
                        viewModelGoodsGetValue = viewModelGoods.getValue();
                    }


                    // read (viewModel.goods.getValue()) == (null)
                    viewModelGoodsGetValueNull = ((viewModelGoodsGetValue) == (null));
                // 0x10 marks a non-null list, the only case where isEmpty is read below; 0x20
                // marks a null list.
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelGoodsGetValueNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }
        // batch finished
        boolean viewModelGoodsGetValueIsEmpty = false;
        int viewModelGoodsNullOrEmptyViewGoneViewVisible = 0;
        // Example: a list of three goods sets 0x10, isEmpty gives false, nullOrEmpty is false and
        // the pay button is VISIBLE; a null list sets 0x20, skips isEmpty and hides the button
        // with GONE.
        if ((dirtyFlags & 0x10L) != 0) {

                if (viewModelGoodsGetValue != null) {
                    // read viewModel.goods.getValue().isEmpty()
                    viewModelGoodsGetValueIsEmpty = viewModelGoodsGetValue.isEmpty();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // read (viewModel.goods.getValue() == null) ? true : viewModel.goods.getValue().isEmpty()
                boolean viewModelGoodsNullOrEmpty = ((viewModelGoodsGetValueNull) ? (true) : (viewModelGoodsGetValueIsEmpty));
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelGoodsNullOrEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read viewModelGoodsNullOrEmpty ? View.GONE : View.VISIBLE
                viewModelGoodsNullOrEmptyViewGoneViewVisible = ((viewModelGoodsNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView2.setVisibility(viewModelLoadingViewVisibleViewGone);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The list is passed as read, so it is null when the view model or its goods value is
            // absent.
            io.talvenix.vibrate.ui.pay.PayActivity.updateAdapter(this.recyclerView, viewModelGoodsGetValue);
            this.tvPay.setVisibility(viewModelGoodsNullOrEmptyViewGoneViewVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loading
        flag 1 (0x2L): viewModel.goods
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): (viewModel.goods.getValue()) == (null) ? true : viewModel.goods.getValue().isEmpty()
        flag 5 (0x20L): (viewModel.goods.getValue()) == (null) ? true : viewModel.goods.getValue().isEmpty()
        flag 6 (0x40L): safeUnbox(viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): safeUnbox(viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): viewModelGoodsNullOrEmpty ? View.GONE : View.VISIBLE
        flag 9 (0x200L): viewModelGoodsNullOrEmpty ? View.GONE : View.VISIBLE
    flag mapping end*/
}
