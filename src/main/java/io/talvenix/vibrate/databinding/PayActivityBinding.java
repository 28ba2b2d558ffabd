/*
 * Declares the view fields and the PayViewModel variable of the pay screen layout, leaving the
 * value-to-view work to a concrete subclass. Every static inflate and bind method goes through
 * ViewDataBinding with R.layout.pay_activity, which builds the subclass matching that layout. The
 * overloads without a component pass DataBindingUtil's default one. Callers set the view model
 * through setViewModel and read back the stored value with getViewModel.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.widget.textview.RoundTextView;

import io.talvenix.vibrate.R;
import io.talvenix.vibrate.ui.pay.PayViewModel;

public abstract class PayActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView iv1;

  @NonNull
  public final AppCompatImageView iv2;

  @NonNull
  public final AppCompatImageView iv3;

  @NonNull
  public final AppCompatImageView iv4;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivGoodsTop;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final ConstraintLayout layoutGoods;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundTextView tvPay;

  @NonNull
  public final WebView webView;

  /**
   * Marked bindable so listeners can be notified under BR.viewModel when the subclass stores a new
   * value here.
   */
  @Bindable
  protected PayViewModel mViewModel;

  /**
   * _localFieldCount is how many observable values the subclass watches; the view arguments arrive
   * already found and cast by the subclass.
   */
  protected PayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iv1, AppCompatImageView iv2, AppCompatImageView iv3,
      AppCompatImageView iv4, AppCompatImageView ivBack, AppCompatImageView ivGoodsTop,
      AppCompatTextView label, ConstraintLayout layoutGoods, RecyclerView recyclerView,
      RoundTextView tvPay, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivBack = ivBack;
    this.ivGoodsTop = ivGoodsTop;
    this.label = label;
    this.layoutGoods = layoutGoods;
    this.recyclerView = recyclerView;
    this.tvPay = tvPay;
    this.webView = webView;
  }

  /**
   * PayActivityBindingImpl implements this by storing the value, marking its view-model dirty bit
   * and requesting a rebind.
   */
  public abstract void setViewModel(@Nullable PayViewModel viewModel);

  @Nullable
  public PayViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<PayActivityBinding>inflateInternal(inflater, R.layout.pay_activity, null, false, component);
  }

  @NonNull
  @Deprecated
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<PayActivityBinding>inflateInternal(inflater, R.layout.pay_activity, parent, attachToParent, component);
  }

  public static PayActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view whose layout is pay_activity; the library's general binding
    // result is cast back to this type.
    return (PayActivityBinding)bind(component, view, R.layout.pay_activity);
  }
}
