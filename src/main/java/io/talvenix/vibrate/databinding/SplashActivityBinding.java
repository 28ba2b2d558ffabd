/*
 * Gives typed access to four views of the splash_activity layout: two frame containers, a linear
 * layout and a text view. It declares no bindable variables, so it only exposes views. A subclass
 * calls the protected constructor, which sets the fields once. The inflate and bind overloads
 * without a component add DataBindingUtil's default one and delegate to the deprecated overloads,
 * which pass the splash_activity layout id to ViewDataBinding.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;

public abstract class SplashActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout customSplashContainer;

  @NonNull
  public final LinearLayout layoutInit;

  @NonNull
  public final AppCompatTextView tv;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The view arguments are stored as given, in
   * the order the subclass passes them.
   */
  protected SplashActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, FrameLayout customSplashContainer, LinearLayout layoutInit,
      AppCompatTextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.customSplashContainer = customSplashContainer;
    this.layoutInit = layoutInit;
    this.tv = tv;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Chains through the component overload below, so all inflation paths share one
    // inflateInternal call with the layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attachToRoot mean the root comes back detached, without layout
    // parameters from a parent.
    return ViewDataBinding.<SplashActivityBinding>inflateInternal(inflater, R.layout.splash_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SplashActivityBinding>inflateInternal(inflater, R.layout.splash_activity, root, attachToRoot, component);
  }

  public static SplashActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SplashActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from splash_activity.
    return (SplashActivityBinding)bind(component, view, R.layout.splash_activity);
  }
}
