/*
 * Declares typed references to the bind_phone_activity views, which are two edit fields, two text
 * views and an included title bar, along with a BindPhoneViewModel slot. The static inflate
 * overloads all end in ViewDataBinding.inflateInternal with R.layout.bind_phone_activity, using
 * the default component when none is given. bind attaches to an existing hierarchy built from that
 * layout. A subclass fills the fields through the protected constructor and implements
 * setViewModel.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.login.BindPhoneViewModel;

public abstract class BindPhoneActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final AppCompatTextView tvBind;

  @NonNull
  public final AppCompatTextView tvTip;

  @Bindable
  protected BindPhoneViewModel mViewModel;

  /**
   * The views arrive already located and cast by a subclass, and _localFieldCount is the number of
   * observed fields that subclass tracks.
   */
  protected BindPhoneActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etCode, AppCompatEditText etPhone, TitleBarBinding titleBar,
      AppCompatTextView tvBind, AppCompatTextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.titleBar = titleBar;
    this.tvBind = tvBind;
    this.tvTip = tvTip;
  }

  /**
   * getViewModel returns mViewModel as last stored, which is null before any model has been set.
   */
  public abstract void setViewModel(@Nullable BindPhoneViewModel viewModel);

  @Nullable
  public BindPhoneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to the given parent; with false the parent
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindPhoneActivityBinding>inflateInternal(inflater, R.layout.bind_phone_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a parent.
    return ViewDataBinding.<BindPhoneActivityBinding>inflateInternal(inflater, R.layout.bind_phone_activity, null, false, component);
  }

  public static BindPhoneActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindPhoneActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's hierarchy was built from bind_phone_activity.
    return (BindPhoneActivityBinding)bind(component, view, R.layout.bind_phone_activity);
  }
}
