/*
 * Declares the data-binding contract for the setting_item layout: two bindable variables, an item
 * and a divider flag, plus a public handle on the iv image view. Subclasses supply the setters,
 * which must store into mItem and mShowDivider for the getters to see the values. Each inflate and
 * bind overload ends in ViewDataBinding with the setting_item layout id, using DataBindingUtil's
 * default component when none is given.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.entity.SettingItem;

public abstract class SettingItemBinding extends ViewDataBinding {
  /**
   * Written only by the subclass setter. Null is allowed, and the subclass then passes a null
   * title to the text view.
   */
  @Bindable
  protected SettingItem mItem;

  /**
   * A null value unboxes to false in the subclass, which hides the divider.
   */
  @Bindable
  protected Boolean mShowDivider;

  @NonNull
  public final AppCompatImageView iv;

  protected SettingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
  }

  public abstract void setItem(@Nullable SettingItem item);

  @Nullable
  public SettingItem getItem(){
    return mItem;
  }
  public abstract void setShowDivider(@Nullable Boolean showDivider);

  @Nullable
  public Boolean getShowDivider(){
    return mShowDivider;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and has no layout
    // parameters from a parent.
    return ViewDataBinding.<SettingItemBinding>inflateInternal(inflater, R.layout.setting_item, null, false, component);
  }
  @NonNull
  @Deprecated
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<SettingItemBinding>inflateInternal(inflater, R.layout.setting_item, root, attachToRoot, component);
  }
  public static SettingItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static SettingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from setting_item.
    return (SettingItemBinding)bind(component, view, R.layout.setting_item);
  }
}
