/*
 * Implements the title_bar binding by switching the background of the root ConstraintLayout
 * according to the tbNoBackground flag. The setter marks dirty bit 0x1 and requests a rebind,
 * invalidateAll sets 0x2 instead, and executeBindings acts whenever either bit (mask 0x3) is
 * present. The mask is read and cleared under the object lock, so a change made while a rebind
 * runs schedules another rebind rather than being lost.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

public class TitleBarBindingImpl extends TitleBarBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    // Slots 1 to 3 take the three views that have ids. Slot 0 is the root, which makes the four
    // slots passed to mapBindings.
    sViewsWithIds.put(R.id.ivEnd, 3);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public TitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[3] is ivEnd and bindings[2] is tvTitle, which follows the parent constructor's
    // order rather than the slot order.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
      , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Ensures the first rebind sets a background even if tbNoBackground is never assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // The same id is passed to notifyPropertyChanged in setTbNoBackground.
    if (BR.tbNoBackground == variableId) {
      setTbNoBackground((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setTbNoBackground(@Nullable java.lang.Boolean TbNoBackground) {
    this.mTbNoBackground = TbNoBackground;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.tbNoBackground);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean tbNoBackground = mTbNoBackground;
    boolean safeUnboxTbNoBackground = false;
    android.graphics.drawable.Drawable viewDraw = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // read safeUnbox(tbNoBackground)
            safeUnboxTbNoBackground = androidx.databinding.ViewDataBinding.safeUnbox(tbNoBackground);
        if((dirtyFlags & 0x3L) != 0) {
            if(safeUnboxTbNoBackground) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
            if (safeUnboxTbNoBackground) {
                // Both drawables are loaded through AppCompatResources with the root view's own
                // context.
                viewDraw = AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.transparent_bg);
            } else {
                viewDraw = AppCompatResources.getDrawable(mboundView0.getContext(), R.drawable.title_bar_bg);
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // The background is set again each time the flag or a full invalidate is pending, even if
        // the value did not change.
        ViewBindingAdapter.setBackground(this.mboundView0, viewDraw);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
