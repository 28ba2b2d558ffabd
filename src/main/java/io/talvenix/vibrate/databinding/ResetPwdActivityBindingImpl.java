/*
 * Keeps three text fields and a clickable text view in step with four MutableLiveData<String>
 * values of ResetPasswordViewModel, routes two clicks to sendCode and reset, and enables tvOk only
 * when phone, password and code are all non-null and non-empty. Pending work is kept as bits in
 * mDirtyFlags, set by invalidateAll, setViewModel or onFieldChange when an observed LiveData
 * changes. executeBindings then takes and clears those bits under the lock and updates only the
 * views whose inputs changed. Text typed by the user flows back through the three
 * InverseBindingListeners into the LiveData, whose observation sets a bit and schedules another
 * pass.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;
import io.talvenix.vibrate.generated.callback.OnClickListener;

public class ResetPwdActivityBindingImpl extends ResetPwdActivityBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id and go to slots 6 to 9 of the bindings array, while
        // slots 0 to 5 hold the views that carry expressions; that makes 10 slots, the size passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 6);
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.ivLogo, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This view has no id and is reachable only through slot 4; its text comes from sendText and
     * its click calls sendCode.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ResetPwdActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root, 1 to 3 are etPhone, etPassword and etCode, 4 is the view without an id
     * and 5 is tvOk; a slot that does not match its cast throws ClassCastException.
     */
    private ResetPwdActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed LiveData fields, matching localFieldId 0 to 3 in
        // onFieldChange and the ids given to updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the tags used to find these views while mapping, so the views carry no tag
        // afterwards.
        this.etCode.setTag(null);
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvOk.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 1);
        mCallback7 = new OnClickListener(this, 2);
        // Instance initializers have already run by this point, so the inverse listeners exist
        // when the first pass installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 5 is set, but every mask tested in executeBindings includes 0x20, so a
                // full invalidate recomputes every value. It is also the only path that installs
                // the text watchers and click listeners. During construction this replaces the
                // all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is set; it becomes false once executeBindings has taken
            // and cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the same id sent through notifyPropertyChanged in setViewModel. Any other
        // id is ignored and reported as false.
        if (BR.viewModel == variableId) {
            setViewModel((io.talvenix.vibrate.ui.reset.ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable io.talvenix.vibrate.ui.reset.ResetPasswordViewModel ViewModel) {
        // Flag 0x10 is in every mask of executeBindings, so all LiveData objects are re-read from
        // the new model and their observations move to it. A null model leaves every value null
        // and tvOk disabled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 code, 1 phone, 2
        // sendText, 3 password. Any other slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSendText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        // Only BR._all sets the bit and returns true to request a rebind. Any other id leaves
        // the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x1 is tested by mask 0x31 (etCode text) and mask 0x3b (tvOk enabled).
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x2 reaches the etPhone text through mask 0x32 and the tvOk chain through
                // 0x3b.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSendText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSendText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x4 appears only in mask 0x34, so a sendText change never re-evaluates tvOk.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit 0x8 reaches the etPassword text through 0x38 and the tvOk chain through
                // 0x3b.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The copy and clear happen together under the lock, so a change that arrives during the
        // pass sets fresh bits and is handled by the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSendText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelCodeGetValue = null;
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.String viewModelSendTextGetValue = null;
        java.lang.String viewModelPasswordGetValue = null;
        boolean viewModelPhoneGetValueNotNull = false;
        boolean viewModelPhoneNotEmpty = false;
        boolean phoneValid = false;
        boolean viewModelPasswordGetValueNotNull = false;
        boolean phoneValidPasswordNotNull = false;
        boolean viewModelPasswordNotEmpty = false;
        boolean passwordValid = false;
        boolean viewModelCodeGetValueNotNull = false;
        boolean passwordValidCodeNotNull = false;
        boolean viewModelCodeNotEmpty = false;
        boolean tvOkEnabled = false;
        // Read once into a local so a concurrent setViewModel cannot swap the model partway
        // through the pass.
        io.talvenix.vibrate.ui.reset.ResetPasswordViewModel viewModel = mViewModel;

        // 0x3f covers the six change bits. Each inner mask picks one input to re-read: 0x31 for
        // code, 0x3b for phone, 0x34 for sendText and 0x38 for password, and each includes the
        // model bit 0x10 and the full-invalidate bit 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Code is read here only for its own change, a new model or a full invalidate; after a
            // phone or password change it is read later in the chain, and only if needed.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.code
                        viewModelCode = viewModel.getCode();
                    }
                    // Called even when viewModelCode is null, so switching to a null model drops
                    // the observation in slot 0.
                    updateLiveDataRegistration(0, viewModelCode);


                    if (viewModelCode != null) {
                        // read viewModel.code.getValue()
                        viewModelCodeGetValue = viewModelCode.getValue();
                    }
            }
            // Phone is re-read when code or password changed too (0x3b), because the tvOk chain
            // starts from the phone value.
            if ((dirtyFlags & 0x3bL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    updateLiveDataRegistration(1, viewModelPhone);


                    if (viewModelPhone != null) {
                        // read viewModel.phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }


                    // read viewModel.phone.getValue() != null
                    viewModelPhoneGetValueNotNull = (viewModelPhoneGetValue) != (null);
                // Branch bits go only into the local copy: 0x80 means phone is non-null and its
                // emptiness is checked next, while 0x40 ends the chain with false.
                if((dirtyFlags & 0x3bL) != 0) {
                    if(viewModelPhoneGetValueNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
            // sendText feeds only the slot-4 view and takes no part in the tvOk condition.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sendText
                        viewModelSendText = viewModel.getSendText();
                    }
                    updateLiveDataRegistration(2, viewModelSendText);


                    if (viewModelSendText != null) {
                        // read viewModel.sendText.getValue()
                        viewModelSendTextGetValue = viewModelSendText.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(3, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.getValue()
                        viewModelPasswordGetValue = viewModelPassword.getValue();
                    }
            }
        }
        // Reached only for a non-null phone: "" gives false and "123" gives true.
        if ((dirtyFlags & 0x80L) != 0) {

                // read !viewModel.phone.getValue().isEmpty()
                viewModelPhoneNotEmpty = !((viewModelPhoneGetValue != null) ? viewModelPhoneGetValue.isEmpty() : false);
        }
        // phoneValid is true for a non-null, non-empty phone. True sets 0x200 so the password is
        // checked next; false sets 0x100, and every later step then yields false.
        if ((dirtyFlags & 0x3bL) != 0) {

                // read (viewModel.phone.getValue() != null) ? !viewModel.phone.getValue().isEmpty() : false
                phoneValid = viewModelPhoneGetValueNotNull ? viewModelPhoneNotEmpty : false;
            if((dirtyFlags & 0x3bL) != 0) {
                if(phoneValid) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        // Password is read here whenever phone is valid, even if 0x38 was clear (for example a
        // change only to code), so the chain has a value; the etPassword text is still set only
        // under 0x38.
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                updateLiveDataRegistration(3, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }


                // read viewModel.password.getValue() != null
                viewModelPasswordGetValueNotNull = (viewModelPasswordGetValue) != (null);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

                // Each step is the previous result AND one more test, so a false anywhere keeps
                // every later step false without reading further LiveData values.
                phoneValidPasswordNotNull = phoneValid ? viewModelPasswordGetValueNotNull : false;
            if((dirtyFlags & 0x3bL) != 0) {
                if(phoneValidPasswordNotNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                // Slot 3 is registered here as well, so password changes stay observed when 0x38
                // was not set in this pass.
                updateLiveDataRegistration(3, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }


                // read !viewModel.password.getValue().isEmpty()
                viewModelPasswordNotEmpty = !((viewModelPasswordGetValue != null) ? viewModelPasswordGetValue.isEmpty() : false);
        }
        // Example: phone "123", password "" and code "9" set 0x80, 0x200 and 0x800. The password
        // is empty, so passwordValid is false and 0x4000 is set; code is never checked and
        // tvOkEnabled stays false.
        if ((dirtyFlags & 0x3bL) != 0) {

                passwordValid = phoneValidPasswordNotNull ? viewModelPasswordNotEmpty : false;
            if((dirtyFlags & 0x3bL) != 0) {
                if(passwordValid) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // Code is read only after phone and password have passed, and slot 0 is registered with
        // the same LiveData as in the 0x31 block.
        if ((dirtyFlags & 0x8000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                }
                updateLiveDataRegistration(0, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.code.getValue()
                    viewModelCodeGetValue = viewModelCode.getValue();
                }


                // read viewModel.code.getValue() != null
                viewModelCodeGetValueNotNull = (viewModelCodeGetValue) != (null);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

                passwordValidCodeNotNull = passwordValid ? viewModelCodeGetValueNotNull : false;
            if((dirtyFlags & 0x3bL) != 0) {
                if(passwordValidCodeNotNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // Example: phone "123", password "pw" and code "" set 0x8000 and then 0x2000. The code is
        // non-null but empty, so tvOkEnabled is false; with code "9" it becomes true.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.getCode();
                }
                updateLiveDataRegistration(0, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.code.getValue()
                    viewModelCodeGetValue = viewModelCode.getValue();
                }


                // read !viewModel.code.getValue().isEmpty()
                viewModelCodeNotEmpty = !((viewModelCodeGetValue != null) ? viewModelCodeGetValue.isEmpty() : false);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

                // enabled only when phone, password and code are all filled in
                tvOkEnabled = passwordValidCodeNotNull ? viewModelCodeNotEmpty : false;
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etCode, viewModelCodeGetValue);
        }
        // Runs only on a full invalidate, so setViewModel does not rewire these watchers and
        // listeners. The watchers look up mViewModel when an edit happens, so they still reach the
        // current model.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            // Clicks on the slot-4 view go to sendCode through source id 1; clicks on tvOk go to
            // reset through source id 2.
            this.mboundView4.setOnClickListener(mCallback6);
            this.tvOk.setOnClickListener(mCallback7);
        }
        // TextViewBindingAdapter.setText skips text equal to the current contents. Writing back a
        // value that came from typing therefore neither resets the cursor nor fires the watcher
        // again.
        if ((dirtyFlags & 0x38L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelSendTextGetValue);
        }
        // Runs whenever any tvOk input changed; the computed value is false when the model is null
        // or any of the three fields is null or empty.
        if ((dirtyFlags & 0x3bL) != 0) {
            // api target 1

            this.tvOk.setEnabled(tvOkEnabled);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        io.talvenix.vibrate.ui.reset.ResetPasswordViewModel viewModel = mViewModel;



        // Source ids match those given to OnClickListener in the constructor, and the model is
        // read first, so a click while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.sendCode();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.reset();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener etCodeandroidTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change in etCode and writes the text into viewModel.code; that
        // LiveData's observation then sets bit 0x1 and schedules a pass that re-evaluates tvOk.
        @Override
        public void onChange() {
            // Inverse of viewModel.code.getValue()
            //         is viewModel.code.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etCode);
            // localize variables for thread safety
            // viewModel.code
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
            // viewModel
            io.talvenix.vibrate.ui.reset.ResetPasswordViewModel viewModel = mViewModel;



            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCode = viewModel.getCode();

                viewModelCodeJavaLangObjectNull1 = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull1) {




                    // If the model or its code LiveData is null, the typed text is not stored
                    // anywhere.
                    viewModelCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Same write-back as for etCode, from etPassword into viewModel.password, which sets bit
        // 0x8.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // viewModel
            io.talvenix.vibrate.ui.reset.ResetPasswordViewModel viewModel = mViewModel;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        // Writes etPhone into viewModel.phone; the resulting bit 0x2 re-runs the tvOk chain from
        // its first step.
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // localize variables for thread safety
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel
            io.talvenix.vibrate.ui.reset.ResetPasswordViewModel viewModel = mViewModel;



            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull1 = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhone = viewModel.getPhone();

                viewModelPhoneJavaLangObjectNull1 = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull1) {




                    viewModelPhone.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.code
        flag 1 (0x2L): viewModel.phone
        flag 2 (0x4L): viewModel.sendText
        flag 3 (0x8L): viewModel.password
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flags 6 to 15 (0x40L to 0x8000L): branches of the tvOk enabled condition
    flag mapping end*/
}
