/*
 * Declares the typed view references and the BindViewModel slot for the bind_activity layout, and
 * gives static entry points that either inflate that layout or attach to a view hierarchy that
 * already uses it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.bind_activity, passing the default component when the caller gives none. bind does the
 * same through the base class's bind. A subclass fills the view fields through the protected
 * constructor and implements setViewModel.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.share.BindViewModel;

public abstract class BindActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatImageView iv;

  @NonNull
  public final RoundTextView phoneBg;

  @NonNull
  public final TitleBarBinding titleBar;

  @Bindable
  protected BindViewModel mViewModel;

  /**
   * The views arrive already located and cast by a subclass, and _localFieldCount is the number of
   * observed fields that subclass tracks.
   */
  protected BindActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etPhone, AppCompatImageView iv, RoundTextView phoneBg,
      TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.iv = iv;
    this.phoneBg = phoneBg;
    this.titleBar = titleBar;
  }

  /**
   * getViewModel only reads mViewModel, so it returns null until a model has been set.
   */
  public abstract void setViewModel(@Nullable BindViewModel viewModel);

  @Nullable
  public BindViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to the given parent; with false the parent
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindActivityBinding>inflateInternal(inflater, R.layout.bind_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout params from a parent.
    return ViewDataBinding.<BindActivityBinding>inflateInternal(inflater, R.layout.bind_activity, null, false, component);
  }

  public static BindActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's hierarchy was built from bind_activity.
    return (BindActivityBinding)bind(component, view, R.layout.bind_activity);
  }
}
