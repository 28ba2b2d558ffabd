/*
 * Keeps the privacy settings screen in step with a PrivacySettingsViewModel through a dirty-flag
 * mask. setViewModel, invalidateAll and LiveData changes reported to onFieldChange set bits in
 * mDirtyFlags and ask for a rebind. executeBindings takes and clears the mask under the lock,
 * re-reads only the flagged LiveData, re-registers observers on them, and then sets the row's
 * visibility and the switch's selected state. Data flows one way: nothing here writes back to the
 * view model or sets a click listener. The included title bar binding is invalidated, checked,
 * given the lifecycle owner and executed together with this one.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.mine.PrivacySettingsViewModel;

/**
 * Binding for privacy_settings_activity: the personal ads row shows only when viewModel.canShowAd,
 * and its switch is selected while viewModel.personalAdsEnabled.
 */
public class PrivacySettingsActivityBindingImpl extends PrivacySettingsActivityBinding  {

    /**
     * Places the title bar include in slot 3, so mapBindings stores its binding there.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 and 2 are tagged views, 3 is the included title bar and 4 is
        // found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {3},
            new int[] {R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The personal ads row, whose visibility follows canShowAd; the superclass has no public field
     * for it.
     */
    @NonNull
    private final LinearLayout mboundView1;

    /**
     * mapBindings fills five slots, 0 to 4, which the private constructor casts to their view
     * types.
     */
    public PrivacySettingsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PrivacySettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: 0 viewModel.canShowAd, 1 viewModel.personalAdsEnabled,
        // 2 titleBar.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[4]
            , (AppCompatImageView) bindings[2]
            , (TitleBarBinding) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.ivPersonalAds.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes the title bar route its rebind requests through this binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x10, which both check masks in executeBindings contain, so the next
     * pass refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding or the title bar still has flags waiting for a pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; other ids return false, and an object that is not a
     * PrivacySettingsViewModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PrivacySettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x8 is in both check masks (0x19 and 0x1a), so both LiveData are re-read from the new model;
     * with null, their observers are dropped, the row becomes GONE and the switch is deselected.
     */
    @Override
    public void setViewModel(@Nullable PrivacySettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps the local field ids used with updateLiveDataRegistration to their bits; true asks the
     * base class for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanShowAd((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPersonalAdsEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData reports each change as BR._all, so any update marks 0x1; other ids are ignored.
     */
    private boolean onChangeViewModelCanShowAd(MutableLiveData<Boolean> ViewModelCanShowAd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x2 so the next pass re-reads personalAdsEnabled.
     */
    private boolean onChangeViewModelPersonalAdsEnabled(MutableLiveData<Boolean> ViewModelPersonalAdsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x4 is in no check mask; the title bar refreshes through executeBindingsOn instead.
     */
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask under the lock keeps changes that arrive mid-pass for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Boolean> viewModelCanShowAd = null;
        java.lang.Boolean viewModelCanShowAdGetValue = null;
        boolean viewModelCanShowAdSafeUnbox = false;
        int viewModelCanShowAdViewVISIBLEViewGONE = 0;
        MutableLiveData<Boolean> viewModelPersonalAdsEnabled = null;
        java.lang.Boolean viewModelPersonalAdsEnabledGetValue = null;
        boolean viewModelPersonalAdsEnabledSafeUnbox = false;
        PrivacySettingsViewModel viewModel = mViewModel;

        // 0x1b is every flag but the title bar's (0x4).
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 is canShowAd (0x1), viewModel (0x8) and invalidate (0x10). Example: canShowAd
            // becomes true, 0x1 is set, this block runs and the row turns VISIBLE, while the
            // switch block (0x1a) is skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canShowAd
                        viewModelCanShowAd = viewModel.getCanShowAd();
                    }
                    // Runs even with a null model so the previously registered LiveData stops
                    // being observed.
                    updateLiveDataRegistration(0, viewModelCanShowAd);


                    if (viewModelCanShowAd != null) {
                        // read viewModel.canShowAd.getValue()
                        viewModelCanShowAdGetValue = viewModelCanShowAd.getValue();
                    }
                    // A null value hides the row (GONE).
                    viewModelCanShowAdSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanShowAdGetValue);


                    // read (viewModel.canShowAd.getValue()) ? (View.VISIBLE) : (View.GONE)
                    viewModelCanShowAdViewVISIBLEViewGONE = ((viewModelCanShowAdSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1a is personalAdsEnabled (0x2), viewModel (0x8) and invalidate (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.personalAdsEnabled
                        viewModelPersonalAdsEnabled = viewModel.getPersonalAdsEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelPersonalAdsEnabled);


                    if (viewModelPersonalAdsEnabled != null) {
                        // read viewModel.personalAdsEnabled.getValue()
                        viewModelPersonalAdsEnabledGetValue = viewModelPersonalAdsEnabled.getValue();
                    }
                    // A null value counts as false and leaves the switch unselected.
                    viewModelPersonalAdsEnabledSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPersonalAdsEnabledGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            this.ivPersonalAds.setSelected(viewModelPersonalAdsEnabledSafeUnbox);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView1.setVisibility(viewModelCanShowAdViewVISIBLEViewGONE);
        }
        // The title bar's own bindings are applied in the same pass.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canShowAd
        flag 1 (0x2L): viewModel.personalAdsEnabled
        flag 2 (0x4L): titleBar
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
