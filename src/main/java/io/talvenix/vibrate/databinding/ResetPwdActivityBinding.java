/*
 * Gives typed access to the views of the reset_pwd_activity layout and to one bindable
 * ResetPasswordViewModel, and offers static factories that inflate or bind that layout. Each
 * factory without a component argument passes DataBindingUtil's default component to a deprecated
 * overload, and that overload calls into ViewDataBinding with the layout id.
 * ResetPwdActivityBindingImpl supplies setViewModel and the binding logic.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.reset.ResetPasswordViewModel;

public abstract class ResetPwdActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; it stays null until a
   * model is set.
   */
  @Bindable
  protected ResetPasswordViewModel mViewModel;

  /**
   * The subclass finds the views and passes them in; _localFieldCount is the number of observable
   * fields the subclass tracks, handed on to ViewDataBinding.
   */
  protected ResetPwdActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content, AppCompatEditText etCode, AppCompatEditText etPassword,
      AppCompatEditText etPhone, AppCompatImageView ivBack, AppCompatImageView ivLogo,
      AppCompatTextView tvOk, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  /**
   * In ResetPwdActivityBindingImpl this stores the model in mViewModel, marks it dirty and
   * schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ResetPasswordViewModel viewModel);

  @Nullable
  public ResetPasswordViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ResetPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ResetPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ResetPwdActivityBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ResetPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.reset_pwd_activity, adding it to root only when attachToRoot is true, and
    // returns the binding created for it.
    return ViewDataBinding.<ResetPwdActivityBinding>inflateInternal(inflater, R.layout.reset_pwd_activity, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ResetPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ResetPwdActivityBinding>inflateInternal(inflater, R.layout.reset_pwd_activity, null, false, component);
  }

  @Deprecated
  public static ResetPwdActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from reset_pwd_activity; the cast assumes the binding
    // made for that layout is this type.
    return (ResetPwdActivityBinding)bind(component, view, R.layout.reset_pwd_activity);
  }
}
