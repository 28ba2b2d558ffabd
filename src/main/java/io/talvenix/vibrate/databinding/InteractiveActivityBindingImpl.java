/*
 * Connects interactive_activity to an InteractiveViewModel: two text views show the current values
 * of its username and halfUsername LiveData, and the included title bar is bound alongside.
 * Setting the view model, or a change in either LiveData, sets a bit in mDirtyFlags and requests a
 * rebind. executeBindings then reads only the values whose bits are set, moves the LiveData
 * observers and writes the texts. Flag access is always under the object lock, and invalidation,
 * pending checks, the lifecycle owner and each pass are passed on to the title bar binding.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.interactive.InteractiveViewModel;

/**
 * Binding for interactive_activity: the two tagged text views show viewModel.username and
 * viewModel.halfUsername.
 */
public class InteractiveActivityBindingImpl extends InteractiveActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, 1 and 2 are tagged views, 3 is the included title bar and 4 to 6
        // are found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include sits under the root (slot 0), and its binding is stored in slot 3.
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {3},
            new int[] {R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 match the casts in the constructor; a slot number changed here must change
        // there too.
        sViewsWithIds.put(R.id.ivUnbind, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.seekBar, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView1;
    @NonNull
    private final AppCompatTextView mboundView2;

    public InteractiveActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, two tagged text views, the title bar include and three views
        // found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InteractiveActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: 0 viewModel.halfUsername, 1 titleBar, 2 viewModel.username.
        super(bindingComponent, root, 3
            , (AppCompatImageView) bindings[4]
            , (RecyclerView) bindings[5]
            , (AppCompatSeekBar) bindings[6]
            , (TitleBarBinding) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each tag is cleared after mapping so the view no longer carries the binding marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        // Links the title bar's binding to this one, so its rebind requests go through this
        // binding's pass.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit and sits in both 0x19 and 0x1c, so the next pass
                // rereads and sets both texts. It replaces the initial all-ones value.
                mDirtyFlags = 0x10L;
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
        // Pending work in the included binding counts too, because this binding's pass runs it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id leaves everything unchanged and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((InteractiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InteractiveViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both masks, so a new view model, even null, makes the next pass reread
            // both LiveData fields and move the observers to them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        // A pass is requested even when the same model is set again.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title bar gets the same owner so any LiveData it observes follows the same
        // lifecycle.
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings: 0 for
        // halfUsername and 2 for username.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHalfUsername((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeTitleBar((TitleBarBinding) object, fieldId);
            case 2 :
                return onChangeViewModelUsername((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHalfUsername(MutableLiveData<String> ViewModelHalfUsername, int fieldId) {
        // Only a whole-object change (BR._all) counts; returning true makes the base class request
        // a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is outside both masks, so this bit alone updates no text; the pass still
                    // runs the title bar's bindings.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsername(MutableLiveData<String> ViewModelUsername, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Example: username emits a new value, and the flags become 0x4. That hits
                    // 0x1c but not 0x19, so only the username text is rewritten.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear the bits together under the lock; bits set during the pass stay for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<String> viewModelHalfUsername = null;
        java.lang.String viewModelHalfUsernameGetValue = null;
        MutableLiveData<String> viewModelUsername = null;
        java.lang.String viewModelUsernameGetValue = null;
        // The model is read once, so every read in this pass comes from the same object.
        InteractiveViewModel viewModel = mViewModel;

        // 0x1d is every flag but the title bar's (0x2).
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x19 is invalidate (0x10), viewModel (0x8) and halfUsername (0x1).
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.halfUsername
                        viewModelHalfUsername = viewModel.getHalfUsername();
                    }
                    // Moves the slot 0 observer from any earlier LiveData to this one, or drops it
                    // when null; without this, later changes would not reach onFieldChange.
                    updateLiveDataRegistration(0, viewModelHalfUsername);


                    // A null view model or LiveData leaves the value null, so the text is cleared
                    // rather than skipped.
                    if (viewModelHalfUsername != null) {
                        // read viewModel.halfUsername.getValue()
                        viewModelHalfUsernameGetValue = viewModelHalfUsername.getValue();
                    }
            }
            // 0x1c is invalidate, viewModel and username (0x4).
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getUsername();
                    }
                    updateLiveDataRegistration(2, viewModelUsername);


                    if (viewModelUsername != null) {
                        // read viewModel.username.getValue()
                        viewModelUsernameGetValue = viewModelUsername.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // The same mask as the read above, so the value written is always the one just read.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelUsernameGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelHalfUsernameGetValue);
        }
        // Runs the title bar's pending bindings in the same pass, whatever this binding's flags
        // are.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.halfUsername
        flag 1 (0x2L): titleBar
        flag 2 (0x4L): viewModel.username
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
