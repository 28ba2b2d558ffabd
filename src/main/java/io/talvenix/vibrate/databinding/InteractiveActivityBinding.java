/*
 * Declares the typed view references and the viewModel variable for interactive_activity, along
 * with the static factories that create a binding. The inflate overloads without a component pass
 * DataBindingUtil's default component to the overloads that call inflateInternal with the layout
 * id. bind does the same for a view that is already inflated. The subclass supplies the views
 * through the constructor and implements setViewModel.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.interactive.InteractiveViewModel;

/**
 * Binding for interactive_activity, with one bindable variable, viewModel. The public fields are
 * the layout's views with ids and the included title bar's binding.
 */
public abstract class InteractiveActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivUnbind;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Null until setViewModel stores a model; getViewModel returns it unchanged.
   */
  @Bindable
  protected InteractiveViewModel mViewModel;

  /**
   * The view arguments come from the subclass's mapped bindings array; _localFieldCount is how
   * many observable fields the subclass tracks.
   */
  protected InteractiveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivUnbind, RecyclerView recyclerView, AppCompatSeekBar seekBar,
      TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUnbind = ivUnbind;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable InteractiveViewModel viewModel);

  @Nullable
  public InteractiveViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static InteractiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InteractiveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InteractiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must place getRoot() itself.
    return ViewDataBinding.<InteractiveActivityBinding>inflateInternal(inflater, R.layout.interactive_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static InteractiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil and returns the binding created
    // for it, cast to this type.
    return ViewDataBinding.<InteractiveActivityBinding>inflateInternal(inflater, R.layout.interactive_activity, root, attachToRoot, component);
  }

  public static InteractiveActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InteractiveActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an interactive_activity layout; bind looks up the
    // binding by that layout id.
    return (InteractiveActivityBinding)bind(component, view, R.layout.interactive_activity);
  }
}
