/*
 * Holds typed references to the five id-bearing views of login_activity and provides static
 * factories that inflate or bind that layout. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the deprecated ones. Those call
 * inflateInternal or bind with R.layout.login_activity.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;

/**
 * Binding for login_activity. It has no bindable variables; it only exposes the views below.
 */
public abstract class LoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final RoundTextView btnWXLogin;

  @NonNull
  public final AppCompatCheckBox chkAgree;

  @NonNull
  public final AppCompatTextView tvAgreeText;

  @NonNull
  public final AppCompatTextView tvSelectLoginType;

  @NonNull
  public final AppCompatTextView tvTopTip;

  /**
   * The subclass passes the views it took from its mapped array, with _localFieldCount zero
   * because nothing is observed.
   */
  protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundTextView btnWXLogin, AppCompatCheckBox chkAgree, AppCompatTextView tvAgreeText,
      AppCompatTextView tvSelectLoginType, AppCompatTextView tvTopTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWXLogin = btnWXLogin;
    this.chkAgree = chkAgree;
    this.tvAgreeText = tvAgreeText;
    this.tvSelectLoginType = tvSelectLoginType;
    this.tvTopTip = tvTopTip;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding made for
    // it, cast to this type.
    return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, root, attachToRoot, component);
  }

  public static LoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of login_activity; bind looks up the binding by that
    // layout id.
    return (LoginActivityBinding)bind(component, view, R.layout.login_activity);
  }
}
