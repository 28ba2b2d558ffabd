/*
 * Connects the phone login screen to a PhoneLoginViewModel through a bit mask of dirty flags.
 * Setting the view model, invalidateAll, or a LiveData change reported through onFieldChange sets
 * bits in mDirtyFlags and asks for a rebind. executeBindings then takes and clears the mask under
 * the instance lock, re-reads and re-registers only the LiveData whose bits are set, and pushes
 * their values into the views. Typing flows the other way through the two InverseBindingListener
 * fields, which write the edited text into the matching LiveData. A tap on the login button
 * reaches _internalCallbackOnClick through mCallback8, and the included title bar binding is
 * invalidated, checked and executed alongside this one.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;
import io.talvenix.vibrate.generated.callback.OnClickListener;
import io.talvenix.vibrate.ui.login.PhoneLoginViewModel;

/**
 * Binding for phone_login_activity: etPhone and etPassword are two-way bound to viewModel.phone
 * and viewModel.password, tvLogin is enabled by viewModel.canLogin and calls viewModel.login().
 */
public class PhoneLoginActivityBindingImpl extends PhoneLoginActivityBinding implements OnClickListener.Listener {

    /**
     * Describes where the title bar layout is included, so mapBindings stores its binding in slot
     * 4 instead of a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 to 3 are tagged views and 4 is the included title bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits under the root view at index 0 and is matched by the tag title_bar; its
        // binding goes to slot 4 and is inflated from R.layout.title_bar.
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {4},
            new int[] {R.layout.title_bar});
        // Null because no view here is looked up by id alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    // Inverse Binding Event Handlers
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Reads the view model into a local once, then drops the typed text when either the view
        // model or its password LiveData is null.
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.password
            String passwordValue = TextViewBindingAdapter.getTextString(etPassword);
            // viewModel.password
            MutableLiveData<String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            PhoneLoginViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.getPassword();
                // viewModel.password != null
                boolean viewModelPasswordJavaLangObjectNull = false;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    // setValue must run on the main thread; it reaches onChangeViewModelPassword
                    // and a rebind that writes the same text back, which the adapter skips because
                    // the contents are unchanged, so edits do not loop.
                    viewModelPassword.setValue(passwordValue);
                }
            }
        }
    };
    /**
     * Mirrors the password listener for etPhone and viewModel.phone; a null view model or a null
     * phone LiveData drops the edit.
     */
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.phone
            String phoneValue = TextViewBindingAdapter.getTextString(etPhone);
            // viewModel.phone
            MutableLiveData<String> viewModelPhone = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            PhoneLoginViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPhone = viewModel.getPhone();
                // viewModel.phone != null
                boolean viewModelPhoneJavaLangObjectNull = false;

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {

                    viewModelPhone.setValue(phoneValue);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree and fills a five-slot array, indices 0 to 4, which the
     * private constructor unpacks.
     */
    public PhoneLoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the type the superclass constructor expects, so a layout edit that
     * changes one of these views' types makes a cast throw ClassCastException.
     */
    private PhoneLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed local fields: 0 viewModel.phone, 1 viewModel.canLogin, 2 titleBar,
        // 3 viewModel.password.
        super(bindingComponent, root, 4
            , (AppCompatEditText) bindings[2]
            , (AppCompatEditText) bindings[1]
            , (TitleBarBinding) bindings[4]
            , (AppCompatTextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the title bar binding route its rebind requests through this one.
        setContainedBinding(this.titleBar);
        this.tvLogin.setTag(null);
        // Lets this binding be found again from its root view.
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // Schedules the first pass, which is also the one that installs the text watchers and the
        // click listener.
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x20 rather than ORing it in; every check mask in executeBindings
     * (0x31, 0x32, 0x38, 0x3b) contains 0x20, so the next pass refreshes every view and installs
     * the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
     * Only BR.viewModel is accepted; any other id returns false and changes nothing, and an object
     * that is not a PhoneLoginViewModel throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PhoneLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x10, which every check mask contains, so all three LiveData are re-read from the new
     * model; with null, their observers are dropped, both fields are blanked and the login button
     * is disabled.
     */
    @Override
    public void setViewModel(@Nullable PhoneLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies callbacks registered on this binding for BR.viewModel.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Forwards the owner to the title bar so its LiveData observers follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from observed field localFieldId to the handler that sets its bit; the ids
     * match those passed to updateLiveDataRegistration, and returning true asks the base class for
     * a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhone((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelCanLogin((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData reports every change as BR._all, so any update marks 0x1; other field ids are
     * ignored.
     */
    private boolean onChangeViewModelPhone(MutableLiveData<String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x2 so the next pass re-reads canLogin and sets tvLogin's enabled state.
     */
    private boolean onChangeViewModelCanLogin(MutableLiveData<Boolean> ViewModelCanLogin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * No check mask in executeBindings contains 0x4; the title bar's views are refreshed through
     * executeBindingsOn.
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
    /**
     * Marks 0x8 so the next pass re-reads password into etPassword.
     */
    private boolean onChangeViewModelPassword(MutableLiveData<String> ViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock keeps changes that arrive during the pass as
        // fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<String> viewModelPhone = null;
        java.lang.String viewModelPhoneGetValue = null;
        MutableLiveData<Boolean> viewModelCanLogin = null;
        java.lang.Boolean viewModelCanLoginGetValue = null;
        boolean viewModelCanLoginSafeUnbox = false;
        MutableLiveData<String> viewModelPassword = null;
        java.lang.String viewModelPasswordGetValue = null;
        // The view model is read once, and each block below tolerates it being null.
        PhoneLoginViewModel viewModel = mViewModel;

        // 0x3b is every flag but the title bar's (0x4).
        if ((dirtyFlags & 0x3bL) != 0) {


            // Example: a phone edit sets 0x1, and 0x1 & 0x31 is nonzero, so only this block and
            // the etPhone update run; 0x31 is phone, viewModel and invalidate.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    // Runs even with a null model so the previously registered LiveData stops
                    // being observed.
                    updateLiveDataRegistration(0, viewModelPhone);


                    if (viewModelPhone != null) {
                        // read viewModel.phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }
            }
            // 0x32 is canLogin (0x2), viewModel (0x10) and invalidate (0x20).
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canLogin
                        viewModelCanLogin = viewModel.getCanLogin();
                    }
                    updateLiveDataRegistration(1, viewModelCanLogin);


                    if (viewModelCanLogin != null) {
                        // read viewModel.canLogin.getValue()
                        viewModelCanLoginGetValue = viewModelCanLogin.getValue();
                    }
                    // A null value disables the login button.
                    viewModelCanLoginSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanLoginGetValue);
            }
            // 0x38 is password (0x8), viewModel (0x10) and invalidate (0x20).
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
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            // The adapter leaves the field untouched when its text already has the same contents,
            // which keeps the cursor in place during two-way edits.
            TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.tvLogin.setEnabled(viewModelCanLoginSafeUnbox);
        }
        // Watchers and the click listener are set once, after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {

            // The three null arguments attach no before, on or after callbacks; only the inverse
            // listener is attached.
            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            this.tvLogin.setOnClickListener(mCallback8);
        }
        // The title bar's pending bindings are applied in the same pass, after this binding's
        // views.
        executeBindingsOn(titleBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        PhoneLoginViewModel viewModel = mViewModel;

        // sourceId is not checked because 1 is the only callback id; a tap while no view model is
        // set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.login();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel.canLogin
        flag 2 (0x4L): titleBar
        flag 3 (0x8L): viewModel.password
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
    //end
}
