/*
 * Binds the phone-binding screen's views to a BindPhoneViewModel. Six LiveData values set the
 * text, visibility and enabled state of the views. The phone and code fields write their text back
 * into the view model, and two click listeners call sendCode and bind. Setters and LiveData
 * observers only set bits in mDirtyFlags and request a rebind; executeBindings later snapshots and
 * clears those bits and updates only the views whose bits are set. The included title bar binding
 * is invalidated, checked for pending work, given the lifecycle owner and executed along with this
 * binding. Bit 0x100 marks a full refresh, the only pass that installs the text watchers and click
 * listeners.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the generated click-callback interface, so mCallback4 and mCallback5 hand clicks back
 * to _internalCallbackOnClick along with their source ids.
 */
public class BindPhoneActivityBindingImpl extends BindPhoneActivityBinding implements io.talvenix.vibrate.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout maps to 8 binding slots. Slot 6, under the root at slot 0, is filled by
        // inflating the title_bar layout as an included binding with its own binding object.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {6},
            new int[] {io.talvenix.vibrate.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // tvTip has an ID but no expression, so it gets the fixed slot 7 and is only exposed as a
        // field; the bound views get their slots from binding tags in the layout.
        sViewsWithIds.put(io.talvenix.vibrate.R.id.tvTip, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 3 shows the send text, shares etCode's visibility and calls sendCode when clicked; it
     * has no ID, so it is kept privately here.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    /**
     * Slot 5 is visible only while checking is true and is GONE otherwise.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Click listener for tvBind, created with source id 2 so that a click reaches
     * viewModel.bind().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * mapBindings walks the root view into an 8-slot array using sIncludes and sViewsWithIds; the
     * private constructor then casts each slot to its view type.
     */
    public BindPhoneActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BindPhoneActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the local field count: ids 0 to 3, 5 and 6 hold the view model's LiveData
        // registrations and id 4 the title bar, matching the cases in onFieldChange.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (io.talvenix.vibrate.databinding.TitleBarBinding) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the binding tags that mapBindings read to find these views.
        this.etCode.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        // Makes this binding the container of the title bar binding, so rebind requests from the
        // title bar are routed through this binding.
        setContainedBinding(this.titleBar);
        this.tvBind.setTag(null);
        // Tags the root with this binding so a later lookup on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback4 = new io.talvenix.vibrate.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 are the cases _internalCallbackOnClick switches on: 1 (mboundView3)
        // calls sendCode and 2 (tvBind) calls bind.
        mCallback5 = new io.talvenix.vibrate.generated.callback.OnClickListener(this, 2);
        // Replaces the field's initial all-ones value with 0x100 and schedules the first full
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask that executeBindings tests. The next pass therefore
                // re-reads all LiveData, re-registers every observer and also installs the text
                // watchers and click listeners, which no other bit triggers.
                mDirtyFlags = 0x100L;
        }
        // The title bar is reset as well; its pending state is tracked on its own and checked in
        // hasPendingBindings.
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
        // A pending change in the included title bar alone also counts as pending for this
        // binding.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BR.viewModel is the same id passed to notifyPropertyChanged. Any other
        // id is ignored and reported as false.
        boolean variableSet = true;
        if (io.talvenix.vibrate.BR.viewModel == variableId) {
            setViewModel((io.talvenix.vibrate.ui.login.BindPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable io.talvenix.vibrate.ui.login.BindPhoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x80 is in every group mask from 0x181 to 0x1c0. A new view model therefore makes
            // the next pass re-read and re-register all six LiveData values, but it skips the
            // block gated only by 0x100.
            mDirtyFlags |= 0x80L;
        }
        // Notifies any property-change callbacks registered on this binding, with BR.viewModel as
        // the field id.
        notifyPropertyChanged(io.talvenix.vibrate.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included title bar observe its own LiveData with the same
        // lifecycle as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registrations made in executeBindings: 0 checking, 1 code, 2
        // canNext, 3 phone, 5 codeRequired, 6 sendText, and 4 the title bar. Any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChecking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCanNext((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTitleBar((io.talvenix.vibrate.databinding.TitleBarBinding) object, fieldId);
            case 5 :
                return onChangeViewModelCodeRequired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelSendText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange helper sets one dirty bit, from 0x1 for checking up to 0x40 for sendText, and
     * returns true only when fieldId is BR._all; any other fieldId leaves the flags untouched and
     * returns false.
     */
    private boolean onChangeViewModelChecking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelChecking, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls in mask 0x182, which refreshes only etCode's text.
     */
    private boolean onChangeViewModelCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 falls in mask 0x184, which refreshes only tvBind's enabled state.
     */
    private boolean onChangeViewModelCanNext(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanNext, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 falls in mask 0x188, which refreshes only etPhone's text.
     */
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for a title bar change; the title bar's own bindings run through
     * executeBindingsOn at the end of every pass.
     */
    private boolean onChangeTitleBar(io.talvenix.vibrate.databinding.TitleBarBinding TitleBar, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 falls in mask 0x1a0, which sets the visibility of both etCode and mboundView3.
     */
    private boolean onChangeViewModelCodeRequired(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCodeRequired, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 falls in mask 0x1c0, which sets mboundView3's text.
     */
    private boolean onChangeViewModelSendText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSendText, int fieldId) {
        if (fieldId == io.talvenix.vibrate.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a bit that another thread sets
        // during this pass is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetSendTextGetValue = null;
        int viewModelGetCodeRequiredVISIBLEGONE = 0;
        java.lang.String viewModelGetCodeGetValue = null;
        java.lang.String viewModelGetPhoneGetValue = null;
        int viewModelGetCheckingSafeUnboxViewModelGetCheckingGetValueVISIBLEGONE = 0;

        // The view model is read once into a local, and every branch below uses this snapshot even
        // if setViewModel runs in the meantime.
        io.talvenix.vibrate.ui.login.BindPhoneViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelGetChecking = null;
        java.lang.Boolean viewModelGetCheckingGetValue = null;
        boolean safeUnboxViewModelGetChecking = false;
        java.lang.String viewModelTvBindAndroidStringBind = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelGetCanNext = null;
        java.lang.Boolean viewModelGetCanNextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetPhone = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelGetCodeRequired = null;
        java.lang.Boolean viewModelGetCodeRequiredGetValue = null;
        boolean safeUnboxViewModelGetCodeRequired = false;
        boolean safeUnboxViewModelCanNext = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGetSendText = null;



        // 0x1ef is the union of every group mask below: all bits up to 0x100 except the title
        // bar's 0x10. When none of them is set, no LiveData is read.
        if ((dirtyFlags & 0x1efL) != 0) {


            // Example: a checking change sets only 0x1. That passes this test but fails every
            // other group, so only the progress bar and tvBind's text are updated.
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getChecking()
                    viewModelGetChecking = viewModel.getChecking();
                }
                // Registering before reading makes the observer follow whichever LiveData the
                // current view model returns. With no view model, null is registered and any
                // earlier observer for this slot is dropped.
                updateLiveDataRegistration(0, viewModelGetChecking);


                // A null view model, LiveData or value all become false after safeUnbox below, so
                // the progress bar is GONE and the bind text is shown.
                if (viewModelGetChecking != null) {
                    // read viewModel.getChecking().getValue()
                    viewModelGetCheckingGetValue = viewModelGetChecking.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getChecking().getValue())
                safeUnboxViewModelGetChecking = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetCheckingGetValue);
                if((dirtyFlags & 0x181L) != 0) {
                    if(safeUnboxViewModelGetChecking) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // the button text is hidden while checking
                viewModelTvBindAndroidStringBind = safeUnboxViewModelGetChecking ? "" : "\u7ed1\u5b9a";

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getChecking().getValue()) ? View.VISIBLE : View.GONE
                viewModelGetCheckingSafeUnboxViewModelGetCheckingGetValueVISIBLEGONE = safeUnboxViewModelGetChecking ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCode()
                    viewModelGetCode = viewModel.getCode();
                }
                updateLiveDataRegistration(1, viewModelGetCode);


                if (viewModelGetCode != null) {
                    // read viewModel.getCode().getValue()
                    viewModelGetCodeGetValue = viewModelGetCode.getValue();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCanNext()
                    viewModelGetCanNext = viewModel.getCanNext();
                }
                updateLiveDataRegistration(2, viewModelGetCanNext);


                // A null canNext LiveData or value unboxes to false below, which leaves tvBind
                // disabled.
                if (viewModelGetCanNext != null) {
                    // read viewModel.getCanNext().getValue()
                    viewModelGetCanNextGetValue = viewModelGetCanNext.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getCanNext().getValue())
                safeUnboxViewModelCanNext = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetCanNextGetValue);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getPhone()
                    viewModelGetPhone = viewModel.getPhone();
                }
                updateLiveDataRegistration(3, viewModelGetPhone);


                if (viewModelGetPhone != null) {
                    // read viewModel.getPhone().getValue()
                    viewModelGetPhoneGetValue = viewModelGetPhone.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getCodeRequired()
                    viewModelGetCodeRequired = viewModel.getCodeRequired();
                }
                updateLiveDataRegistration(5, viewModelGetCodeRequired);


                // A null value counts as not required. GONE, unlike INVISIBLE, removes the code
                // field and its send button from the layout.
                if (viewModelGetCodeRequired != null) {
                    // read viewModel.getCodeRequired().getValue()
                    viewModelGetCodeRequiredGetValue = viewModelGetCodeRequired.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getCodeRequired().getValue())
                safeUnboxViewModelGetCodeRequired = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGetCodeRequiredGetValue);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(safeUnboxViewModelGetCodeRequired) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getCodeRequired().getValue()) ? View.VISIBLE : View.GONE
                viewModelGetCodeRequiredVISIBLEGONE = safeUnboxViewModelGetCodeRequired ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSendText()
                    viewModelGetSendText = viewModel.getSendText();
                }
                updateLiveDataRegistration(6, viewModelGetSendText);


                if (viewModelGetSendText != null) {
                    // read viewModel.getSendText().getValue()
                    viewModelGetSendTextGetValue = viewModelGetSendText.getValue();
                }
            }
        }

        // Each view below is written only if its group's bit survived in the snapshot; otherwise
        // the locals keep their null, 0 or false defaults, so these masks must match the read
        // masks above.
        if ((dirtyFlags & 0x1a0L) != 0) {

            // The code field and its send button share one visibility, so they appear and
            // disappear together.
            this.etCode.setVisibility(viewModelGetCodeRequiredVISIBLEGONE);
            this.mboundView3.setVisibility(viewModelGetCodeRequiredVISIBLEGONE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the field already holds the
            // same text, which stops the two-way loop with etCode's watcher from rewriting the
            // field on each keystroke.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, viewModelGetCodeGetValue);
        }
        // Only invalidateAll sets 0x100, so watchers and click listeners are installed on a full
        // invalidation and not on view model or LiveData changes.
        if ((dirtyFlags & 0x100L) != 0) {

            // Only the inverse-binding listener is passed, so each edit in etCode is copied into
            // viewModel.code by etCodeandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback4);
            this.tvBind.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelGetPhoneGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelGetSendTextGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The progress bar and tvBind's text change together: while checking, the bar shows
            // and the button text is cleared.
            this.mboundView5.setVisibility(viewModelGetCheckingSafeUnboxViewModelGetCheckingGetValueVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBind, viewModelTvBindAndroidStringBind);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // A disabled view receives no clicks, so mCallback5 reaches bind() only while canNext
            // is true.
            this.tvBind.setEnabled(safeUnboxViewModelCanNext);
        }
        // Runs the title bar's pending bindings last, on every pass, so the included layout stays
        // in step with this one.
        executeBindingsOn(titleBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the listener when it was built, 1 or 2; any other id does
        // nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                io.talvenix.vibrate.ui.login.BindPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click with no view model set is ignored.
                if (viewModelJavaLangObjectNull) {


                    viewModel.sendCode();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                io.talvenix.vibrate.ui.login.BindPhoneViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.bind();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs through the text watcher installed on etCode. It copies the field's current text
        // into viewModel.code, and the code observer then sets bit 0x2 for the next pass.
        @Override
        public void onChange() {
            // Inverse of viewModel.code
            // localize variables for thread safety
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;
            // viewModel
            io.talvenix.vibrate.ui.login.BindPhoneViewModel viewModel = mViewModel;
            // viewModel.code
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode)
            java.lang.String androidDatabindingAdaptersTextViewBindingAdapterGetTextStringEtCode = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            // If the view model or its code LiveData is null, the typed text is not written
            // anywhere.
            if (viewModelJavaLangObjectNull) {


                viewModelCode = viewModel.getCode();
                viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull) {




                    androidDatabindingAdaptersTextViewBindingAdapterGetTextStringEtCode = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);

                    // MutableLiveData.setValue must run on the main thread; this listener is
                    // driven by a TextWatcher on the view, which fires there.
                    viewModelCode.setValue(((java.lang.String) androidDatabindingAdaptersTextViewBindingAdapterGetTextStringEtCode));
                }
            }
        }
    };
    /**
     * Does the same write-back for etPhone into viewModel.phone; the resulting change marks bit
     * 0x8, and setText leaves etPhone alone when the text already matches.
     */
    private androidx.databinding.InverseBindingListener etPhoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone
            // localize variables for thread safety
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel
            io.talvenix.vibrate.ui.login.BindPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone)
            java.lang.String androidDatabindingAdaptersTextViewBindingAdapterGetTextStringEtPhone = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhone = viewModel.getPhone();
                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {




                    androidDatabindingAdaptersTextViewBindingAdapterGetTextStringEtPhone = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);

                    viewModelPhone.setValue(((java.lang.String) androidDatabindingAdaptersTextViewBindingAdapterGetTextStringEtPhone));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
