/*
 * Connects the bind_activity views to a BindViewModel: the phone field shows the model's phone
 * LiveData and writes edits back to it, a click on a RoundTextView calls the model's bind(), and
 * an included title bar is kept in step. Changes from setViewModel, from the observed LiveData and
 * from the title bar each set a bit in mDirtyFlags and request a rebind. executeBindings then
 * clears those bits under the lock and updates only the views they touch. Listeners are installed
 * only on a full invalidation.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;
import io.talvenix.vibrate.generated.callback.OnClickListener;
import io.talvenix.vibrate.ui.share.BindViewModel;

public class BindActivityBindingImpl extends BindActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are six slots: 0 is the root, 1 is etPhone, 2 is the clickable RoundTextView, 3 is
        // the title bar, 4 is iv and 5 is phoneBg. The title_bar include sits inside the view at
        // slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {3},
            new int[] {R.layout.title_bar});
        // iv and phoneBg have no expressions, so they are found by id and not by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv, 4);
        sViewsWithIds.put(R.id.phoneBg, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final RoundTextView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    private InverseBindingListener etPhoneandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the etPhone text changes. If the model or its phone LiveData is null, the
        // typed text is dropped.
        @Override
        public void onChange() {
            // Writes the edited text back to viewModel.phone
            String phoneValue = TextViewBindingAdapter.getTextString(etPhone);
            // viewModel.phone
            MutableLiveData<String> viewModelPhone = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            BindViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPhone = viewModel.getPhone();
                // viewModel.phone != null
                boolean viewModelPhoneJavaLangObjectNull = false;

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {

                    // The observer then sets bit 0x1 and the field gets the same text again, which
                    // the adapter's setText skips when nothing changed, so the round trip does not
                    // loop.
                    viewModelPhone.setValue(phoneValue);
                }
            }
        }
    };
    /**
     * A set of pending-work bits, per the mapping at the end of the class. -1 marks everything
     * dirty until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public BindActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the hierarchy and fills a six-slot array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BindActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed fields: id 0 is viewModel.phone and id 1 is titleBar,
        // matching onFieldChange.
        super(bindingComponent, root, 2
            , (AppCompatEditText) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (RoundTextView) bindings[5]
            , (TitleBarBinding) bindings[3]
            );
        // Tags that were used to find these views are cleared once the views are held in fields.
        this.etPhone.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RoundTextView) bindings[2];
        this.mboundView2.setTag(null);
        // Lets the title bar's dirty state and rebinding be driven through this binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // Schedules the first bind with flag 0x8, which installs the listeners and reads the
        // model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 alone is enough, because it passes both the 0xd test and the 0x8
                // test in executeBindings. The title bar is invalidated on its own next.
                mDirtyFlags = 0x8L;
        }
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
        // Pending work in the included title bar counts as pending here too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel is ignored, and false is returned.
        if (BR.viewModel == variableId) {
            setViewModel((BindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BindViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 passes the 0xd test, so the next pass re-reads phone and re-registers its
            // observer. It fails the 0x8 test, so the listeners are not reinstalled.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is also passed to the title bar. LiveData registered through
        // updateLiveDataRegistration only delivers changes once an owner is set.
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the ids given to updateLiveDataRegistration and the constructor's
        // field count, and any other id changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhone((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhone(MutableLiveData<String> ViewModelPhone, int fieldId) {
        // Only BR._all, which means the whole value changed, marks the binding dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        // Only BR._all sets bit 0x2, and 0x2 on its own leads executeBindings only to rebind the
        // title bar.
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
        // The flags are copied and reset together under the lock, so a change that arrives during
        // the bind sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPhoneGetValue = null;
        BindViewModel viewModel = mViewModel;

        // 0xd is 0x1|0x4|0x8, meaning a new phone value, a new model or a full refresh. For
        // example, setViewModel gives 0x4, and 0x4 & 0xd = 0x4, so the phone is read and shown.
        if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.phone
                MutableLiveData<String> viewModelPhone = null;
                if (viewModel != null) {
                    viewModelPhone = viewModel.getPhone();
                }

            // Moves the slot-0 observer to the current LiveData. Passing null, when the model or
            // phone is null, removes the old observer.
            updateLiveDataRegistration(0, viewModelPhone);

            if (viewModelPhone != null) {
                // read viewModel.phone.getValue()
                viewModelPhoneGetValue = viewModelPhone.getValue();
            }
        }
        // When the model or phone is null, viewModelPhoneGetValue stays null and the field is
        // cleared.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGetValue);
        }
        // Only a full invalidation reaches this block, so the text watcher, the click listener and
        // the title bar option are set once per invalidateAll and not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etPhoneandroidTextAttrChanged);
            this.mboundView2.setOnClickListener(mCallback3);
            this.titleBar.setTbNoBackground(true);
        }
        // The title bar's pending bindings run in the same pass, whatever the flags were.
        executeBindingsOn(titleBar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        BindViewModel viewModel = mViewModel;

        // sourceId is never read, so every callback routed here calls bind(), and a click with no
        // model set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.bind();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): titleBar
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
