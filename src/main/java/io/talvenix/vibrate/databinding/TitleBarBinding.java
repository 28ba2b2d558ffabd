/*
 * Declares the binding for the title_bar layout: one bindable Boolean, tbNoBackground, and handles
 * on two image views and a text view. The subclass setter stores into mTbNoBackground and the
 * getter reads it back. The subclass uses the flag to choose the background of the root view. The
 * overloads without a component use DataBindingUtil's default one and delegate to the deprecated
 * forms, which carry the title_bar layout id.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;

public abstract class TitleBarBinding extends ViewDataBinding {
  /**
   * Null is allowed. The subclass unboxes it to false, which picks title_bar_bg rather than the
   * transparent background.
   */
  @Bindable
  protected Boolean mTbNoBackground;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivEnd;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The argument order is ivBack, ivEnd, tvTitle. The subclass must keep to it even though its
   * binding slots run back, title, end.
   */
  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack, AppCompatImageView ivEnd, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivEnd = ivEnd;
    this.tvTitle = tvTitle;
  }

  public abstract void setTbNoBackground(@Nullable Boolean TbNoBackground);

  @Nullable
  public Boolean getTbNoBackground() {
    return mTbNoBackground;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned detached, with no layout parameters from a parent.
    return ViewDataBinding.<TitleBarBinding>inflateInternal(inflater, R.layout.title_bar, null, false, component);
  }

  @Deprecated
  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TitleBarBinding>inflateInternal(inflater, R.layout.title_bar, root, attachToRoot, component);
  }

  public static TitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from title_bar.
    return (TitleBarBinding)bind(component, view, R.layout.title_bar);
  }
}
