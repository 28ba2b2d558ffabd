/*
 * Declares typed references to eleven id-bearing views of main_activity and a bindable
 * MainViewModel, along with static factories for that layout. The subclass passes the views in
 * through the constructor and implements setViewModel. getViewModel returns whatever was last
 * stored in mViewModel. The inflate overloads without a component supply DataBindingUtil's default
 * component and delegate to the overloads that call inflateInternal with R.layout.main_activity.
 * bind works the same way for a view that is already inflated.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.main.MainViewModel;

/**
 * Binding for main_activity, with one bindable variable, viewModel. The public fields are the
 * layout's views with ids.
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final AppCompatImageView ivMine;

  @NonNull
  public final AppCompatImageView ivStrong;

  @NonNull
  public final AppCompatImageView ivWeak;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Typed only as View, so widget-specific calls need a cast.
   */
  @NonNull
  public final View seekBarView;

  @NonNull
  public final RoundTextView tvAdvance;

  @NonNull
  public final RoundTextView tvInteractive;

  @NonNull
  public final RoundTextView tvNormal;

  /**
   * Null until a model is stored. It is marked bindable so changes can be announced under
   * BR.viewModel.
   */
  @Bindable
  protected MainViewModel mViewModel;

  /**
   * The arguments come in alphabetical order of view id, and the subclass must cast its mapped
   * slots in that same order.
   */
  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, Space bottomSpace, AppCompatImageView ivMine,
      AppCompatImageView ivStrong, AppCompatImageView ivWeak, RecyclerView recyclerView,
      AppCompatSeekBar seekBar, View seekBarView, RoundTextView tvAdvance,
      RoundTextView tvInteractive, RoundTextView tvNormal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.bottomSpace = bottomSpace;
    this.ivMine = ivMine;
    this.ivStrong = ivStrong;
    this.ivWeak = ivWeak;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.seekBarView = seekBarView;
    this.tvAdvance = tvAdvance;
    this.tvInteractive = tvInteractive;
    this.tvNormal = tvNormal;
  }

  /**
   * getViewModel returns only mViewModel, so it reflects whatever this implementation stores.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through DataBindingUtil and returns the binding made for the
    // layout, cast to this type.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, component);
  }

  public static MainActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of main_activity; bind looks up the binding by that layout
    // id.
    return (MainActivityBinding)bind(component, view, R.layout.main_activity);
  }
}
