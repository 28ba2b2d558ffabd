/*
 * Declares the typed view fields of the bing_req_dialog layout and the static factories that
 * inflate that layout or bind it. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.bing_req_dialog, and the overloads without a component argument supply
 * DataBindingUtil's default component. The bind overloads wrap a view that is already inflated.
 * The subclass constructor fills the final fields once, so they keep the views found at
 * construction.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;

public abstract class BingReqDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final RoundTextView tvNegative;

  @NonNull
  public final RoundTextView tvPositive;

  @NonNull
  public final AppCompatTextView tvUsername;

  /**
   * _localFieldCount is passed to ViewDataBinding, which sizes its observed-field slots from it.
   */
  protected BingReqDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose, AppCompatImageView ivTop, RoundTextView tvNegative,
      RoundTextView tvPositive, AppCompatTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivTop = ivTop;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvUsername = tvUsername;
  }

  @NonNull
  public static BingReqDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BingReqDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BingReqDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BingReqDialogBinding>inflateInternal(inflater, R.layout.bing_req_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BingReqDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view is returned unattached, and the
    // caller must add it to its window or container.
    return ViewDataBinding.<BingReqDialogBinding>inflateInternal(inflater, R.layout.bing_req_dialog, null, false, component);
  }

  public static BingReqDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BingReqDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must come from the
    // bing_req_dialog layout.
    return (BingReqDialogBinding)bind(component, view, R.layout.bing_req_dialog);
  }
}
