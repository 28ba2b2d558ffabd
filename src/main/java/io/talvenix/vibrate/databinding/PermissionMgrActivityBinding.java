/*
 * Provides the static factories that inflate permission_mgr_activity or bind one that is already
 * inflated. It also stores the two references the subclass passes to the constructor. The
 * overloads without a component supply DataBindingUtil's default component and delegate to the
 * ones that call inflateInternal or bind with R.layout.permission_mgr_activity.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;

/**
 * Binding for permission_mgr_activity. It has no bindable variables; it exposes the included title
 * bar's binding and the fragment container.
 */
public abstract class PermissionMgrActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * A nested binding rather than a view; its own fields give access to the title bar's views.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * The subclass passes 1 for _localFieldCount because it observes the title bar binding.
   */
  protected PermissionMgrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PermissionMgrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PermissionMgrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionMgrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<PermissionMgrActivityBinding>inflateInternal(inflater, R.layout.permission_mgr_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static PermissionMgrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PermissionMgrActivityBinding>inflateInternal(inflater, R.layout.permission_mgr_activity, root, attachToRoot, component);
  }

  public static PermissionMgrActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermissionMgrActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of permission_mgr_activity; bind looks up the binding by
    // that layout id.
    return (PermissionMgrActivityBinding)bind(component, view, R.layout.permission_mgr_activity);
  }
}
