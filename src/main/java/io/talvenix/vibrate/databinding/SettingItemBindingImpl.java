/*
 * Implements the setting_item binding by tracking which inputs changed in a bit mask and applying
 * only those on the next rebind. Setters record a bit and request a rebind. executeBindings takes
 * and clears the mask under the object lock, then copies the item's title into the text view and
 * shows or hides the divider view. Bit 0x1 marks the item, 0x2 the divider flag and 0x4 a full
 * invalidate, so masks 0x5 and 0x6 select each output.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

public class SettingItemBindingImpl extends SettingItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only iv is mapped by id, to slot 3. The other three of the four slots given to mapBindings
    // hold the root, the title text view and the plain View used as the divider.
    sViewsWithIds.put(R.id.iv, 3);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final androidx.appcompat.widget.AppCompatTextView mboundView1;
  @NonNull
  private final android.view.View mboundView2;

  public SettingItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SettingItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Each tag is cleared once mapBindings has read it; setRootTag then records this binding on
    // the root.
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.view.View) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Starts with the full-invalidate bit, so the first executeBindings writes both the title and
    // the divider visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs, so earlier bits are dropped. 0x4 alone still passes both the
        // 0x5 and the 0x6 test.
        mDirtyFlags = 0x4L;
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
    // The same ids are passed to notifyPropertyChanged in the setters. Any other id
    // returns false.
    if (BR.item == variableId) {
      setItem((io.talvenix.vibrate.entity.SettingItem) variable);
    }
    else if (BR.showDivider == variableId) {
      setShowDivider((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setItem(@Nullable io.talvenix.vibrate.entity.SettingItem Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of the binding hear of the change first. requestRebind then schedules
    // executeBindings rather than running it here.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }
  @Override
  public void setShowDivider(@Nullable java.lang.Boolean ShowDivider) {
    this.mShowDivider = ShowDivider;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.showDivider);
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
      // Copying and clearing under the lock means a setter that runs during the rebind sets bits
      // in the fresh mask and causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemTitle = null;
    // item
    io.talvenix.vibrate.entity.SettingItem Item = mItem;
    // showDivider
    java.lang.Boolean showDivider = mShowDivider;
    boolean safeUnboxShowDivider = false;

    if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves itemTitle null, and that null is what setText receives.
                if (Item != null) {
                    // read item.title
                    itemTitle = Item.getTitle();
                }
    }
    // Example: after setShowDivider(true) alone the mask is 0x2. 0x2 & 0x6 is non-zero, so the
    // divider branch runs, while 0x2 & 0x5 is zero, so the title is left as it was.
    if ((dirtyFlags & 0x6L) != 0) {

        // read safeUnbox(showDivider)
        safeUnboxShowDivider = androidx.databinding.ViewDataBinding.safeUnbox(showDivider);
            if((dirtyFlags & 0x6L) != 0) {
                if(safeUnboxShowDivider) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // Uses GONE rather than INVISIBLE, so a hidden divider takes no space in the layout.
        this.mboundView2.setVisibility(safeUnboxShowDivider ? android.view.View.VISIBLE : android.view.View.GONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
