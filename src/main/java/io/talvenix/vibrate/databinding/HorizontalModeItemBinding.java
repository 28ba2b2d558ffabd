/*
 * Declares the views and the mode and position variables of the horizontal_mode_item layout, with
 * static factories that inflate or bind it through ViewDataBinding.inflateInternal and the default
 * binding component. The getters return the stored fields, while the setters are abstract, so the
 * subclass decides which changes mark bindings dirty and trigger a rebind.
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
import io.talvenix.vibrate.entity.VibrateMode;

public abstract class HorizontalModeItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivMode;

  @NonNull
  public final AppCompatImageView ivRunning;

  @Bindable
  protected VibrateMode mMode;

  /**
   * A boxed Integer, so an unset position is null rather than 0.
   */
  @Bindable
  protected Integer mPosition;

  protected HorizontalModeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivMode, AppCompatImageView ivRunning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMode = ivMode;
    this.ivRunning = ivRunning;
  }

  /**
   * Implementations store the mode; whether the views update depends on their dirty-bit handling.
   */
  public abstract void setMode(@Nullable VibrateMode mode);

  @Nullable
  public VibrateMode getMode() {
    return mMode;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static HorizontalModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorizontalModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorizontalModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorizontalModeItemBinding>inflateInternal(inflater, R.layout.horizontal_mode_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HorizontalModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the item view is returned detached.
    return ViewDataBinding.<HorizontalModeItemBinding>inflateInternal(inflater, R.layout.horizontal_mode_item, null, false, component);
  }

  public static HorizontalModeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorizontalModeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (HorizontalModeItemBinding)bind(component, view, R.layout.horizontal_mode_item);
  }
}
