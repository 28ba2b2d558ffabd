/*
 * Declares the typed view fields and the viewModel variable for the privacy settings screen, and
 * leaves setViewModel and the binding logic to a subclass. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.privacy_settings_activity.
 * Overloads without a component pass DataBindingUtil's default one, and the library returns the
 * binding registered for that layout.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.mine.PrivacySettingsViewModel;

/**
 * Binding for privacy_settings_activity, with one bindable variable, viewModel. The public fields
 * are the fragment container, the personal ads switch and the included title bar's binding.
 */
public abstract class PrivacySettingsActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView ivPersonalAds;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Read by getViewModel and written by the subclass in setViewModel; it stays null until a model
   * is set.
   */
  @Bindable
  protected PrivacySettingsViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track.
   */
  protected PrivacySettingsActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, AppCompatImageView ivPersonalAds,
      TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivPersonalAds = ivPersonalAds;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable PrivacySettingsViewModel viewModel);

  @Nullable
  public PrivacySettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes attachToRoot through, so with true the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attach, so no container applies the root's layout_ attributes.
    return ViewDataBinding.<PrivacySettingsActivityBinding>inflateInternal(inflater, R.layout.privacy_settings_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivacySettingsActivityBinding>inflateInternal(inflater, R.layout.privacy_settings_activity, root, attachToRoot, component);
  }

  /**
   * view must be the root of an inflated privacy_settings_activity layout.
   */
  public static PrivacySettingsActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrivacySettingsActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivacySettingsActivityBinding)bind(component, view, R.layout.privacy_settings_activity);
  }
}
