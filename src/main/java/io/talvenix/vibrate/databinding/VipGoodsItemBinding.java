/*
 * Declares the binding for the vip_goods_item layout, with one bindable AppGoods variable, goods.
 * It also exposes handles on a layoutNow container and four text views. The subclass implements
 * setGoods, storing into mGoods so that getGoods can return it. Inflation and binding go through
 * ViewDataBinding with the vip_goods_item layout id, adding DataBindingUtil's default component
 * when the caller gives none.
 */
package io.talvenix.vibrate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.R;

import galbedex.lib.entity.AppGoods;

public abstract class VipGoodsItemBinding extends ViewDataBinding {
  /**
   * Null until setGoods is called. The getter returns whatever was last set, null included.
   */
  @Bindable
  protected AppGoods mGoods;

  @NonNull
  public final ConstraintLayout layoutNow;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOriginPrice;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvSymbol;

  /**
   * Views are stored in the order received: layoutNow, tvName, tvOriginPrice, tvPrice, tvSymbol. A
   * subclass must pass them in that order.
   */
  protected VipGoodsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutNow, AppCompatTextView tvName, AppCompatTextView tvOriginPrice,
      AppCompatTextView tvPrice, AppCompatTextView tvSymbol) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNow = layoutNow;
    this.tvName = tvName;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPrice = tvPrice;
    this.tvSymbol = tvSymbol;
  }

  public abstract void setGoods(@Nullable AppGoods Goods);

  @Nullable
  public AppGoods getGoods() {
    return mGoods;
  }

  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged. The default component is added here, and the call
    // then goes on to the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the root is returned detached.
    return ViewDataBinding.<VipGoodsItemBinding>inflateInternal(inflater, R.layout.vip_goods_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static VipGoodsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VipGoodsItemBinding>inflateInternal(inflater, R.layout.vip_goods_item, root, attachToRoot, component);
  }

  public static VipGoodsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VipGoodsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from vip_goods_item.
    return (VipGoodsItemBinding)bind(component, view, R.layout.vip_goods_item);
  }
}
