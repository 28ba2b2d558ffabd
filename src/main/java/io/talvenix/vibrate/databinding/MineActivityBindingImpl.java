/*
 * Keeps the mine screen in step with a MineViewModel. showVip switches layoutVip between VISIBLE
 * and INVISIBLE. icpApp fills tvIcp with a fixed label prefix, then the value, then " >". The
 * included title bar binding is set to have no background. Setters and LiveData changes OR bits
 * into mDirtyFlags. executeBindings copies and clears those bits under the lock, updates only the
 * affected views, and finally runs the title bar's own pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the title bar binding, so callers can
 * treat the two as one.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.talvenix.vibrate.BR;

public class MineActivityBindingImpl extends MineActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // setIncludes for slot 0 (the root) places the title_bar layout's binding in slot 3, which
        // the constructor casts to TitleBarBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {3},
            new int[] {io.talvenix.vibrate.R.layout.title_bar});
        // Slots 4 to 10 are found by view id. The remaining slots 0 to 3 are filled by
        // mapBindings, with the title bar in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.talvenix.vibrate.R.id.ivHead, 4);
        sViewsWithIds.put(io.talvenix.vibrate.R.id.tvUsername, 5);
        sViewsWithIds.put(io.talvenix.vibrate.R.id.ivVip, 6);
        sViewsWithIds.put(io.talvenix.vibrate.R.id.labelOpen, 7);
        sViewsWithIds.put(io.talvenix.vibrate.R.id.tvOpen, 8);
        sViewsWithIds.put(io.talvenix.vibrate.R.id.recyclerView, 9);
        sViewsWithIds.put(io.talvenix.vibrate.R.id.tvLogout, 10);
    }

    public MineActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private MineActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields: showVip at 0, icpApp at 1 and titleBar at 2, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (cn.wandersnail.widget.RoundImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (io.talvenix.vibrate.databinding.TitleBarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.layoutVip.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers titleBar as a binding contained in this one.
        setContainedBinding(this.titleBar);
        this.tvIcp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Flag 0x10 is inside both LiveData masks (0x10 & 0x19 and 0x10 & 0x1a are both 0x10)
            // and is the only trigger for setTbNoBackground. So this forces every update in
            // executeBindings.
            mDirtyFlags = 0x10L;
        }
        // The title bar keeps its own flags, so it has to be invalidated separately.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The pair counts as pending if either this binding or the title bar still has work to do.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((io.talvenix.vibrate.ui.mine.MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable io.talvenix.vibrate.ui.mine.MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x8 is in both 0x19 and 0x1a, so a new view model re-reads showVip and icpApp.
            // It is not in 0x10, so the title bar setting is not repeated.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title bar's LiveData observers get the same lifecycle owner as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowVip((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIcpApp((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTitleBar((io.talvenix.vibrate.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowVip(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowVip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIcpApp(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIcpApp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x4 is outside every mask in executeBindings. A title bar change therefore leads only to the
     * final executeBindingsOn(titleBar) call.
     */
    private boolean onChangeTitleBar(io.talvenix.vibrate.databinding.TitleBarBinding TitleBar, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so changes made during this pass set new
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowVip = null;
            int viewModelShowVipGetValueViewVISIBLEViewINVISIBLE = 0;
            java.lang.String viewModelIcpAppGetValue = null;
            io.talvenix.vibrate.ui.mine.MineViewModel viewModel = mViewModel;
            java.lang.Boolean viewModelShowVipGetValue = null;
            androidx.lifecycle.LiveData<java.lang.String> viewModelIcpApp = null;
            java.lang.String viewModelIcpAppText = null;
            boolean viewModelShowVipGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue = false;

        // 0x1b is showVip (0x1), icpApp (0x2), viewModel (0x8) and the full-rebind flag (0x10).
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19 is showVip, viewModel and the full-rebind flag. When there is no view model or
            // no value, safeUnbox gives false and layoutVip becomes INVISIBLE, so it still takes
            // its space.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showVip
                        viewModelShowVip = viewModel.getShowVip();
                    }
                    // Slot 0 follows the current showVip LiveData. Changes to its value come back
                    // as onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, viewModelShowVip);


                    if (viewModelShowVip != null) {
                        // read viewModel.showVip.getValue()
                        viewModelShowVipGetValue = viewModelShowVip.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVip.getValue())
                    viewModelShowVipGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowVipGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelShowVipGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVip.getValue()) ? View.VISIBLE : View.INVISIBLE
                    viewModelShowVipGetValueViewVISIBLEViewINVISIBLE = ((viewModelShowVipGetValueAndroidDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x1a is icpApp, viewModel and the full-rebind flag.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.icpApp
                        viewModelIcpApp = viewModel.getIcpApp();
                    }
                    updateLiveDataRegistration(1, viewModelIcpApp);


                    // String concatenation turns a null value into the text "null". A value "A1"
                    // gives the label prefix, then "A1", then " >".
                    if (viewModelIcpApp != null) {
                        // read viewModel.icpApp.getValue()
                        viewModelIcpAppGetValue = viewModelIcpApp.getValue();
                    }


                    // read (ICP label) + (viewModel.icpApp.getValue())
                    viewModelIcpAppText = ("ICP\u5907\u6848\u53f7\uff1a") + (viewModelIcpAppGetValue);


                    // read ((ICP label) + (viewModel.icpApp.getValue())) + (' >')
                    viewModelIcpAppText = (viewModelIcpAppText) + (" >");
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // INVISIBLE keeps the VIP block's space in the layout when it is hidden.
            this.layoutVip.setVisibility(viewModelShowVipGetValueViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Runs only on flag 0x10, which is set on the first pass and on invalidateAll.
            this.titleBar.setTbNoBackground(true);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIcp, viewModelIcpAppText);
        }
        // Called on every pass, even when none of this binding's own flags were set, so changes
        // pending in the title bar get applied.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showVip
        flag 1 (0x2L): viewModel.icpApp
        flag 2 (0x4L): titleBar
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.showVip.getValue() ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): viewModel.showVip.getValue() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
