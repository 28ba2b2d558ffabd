/*
 * Shows one AppGoods entry in a list row. setGoods stores the item, marks flag 0x1 and asks for a
 * rebind. executeBindings then takes and clears the mask, reads name, price, original price and
 * checked from the item in one batch, and writes all four to the views together. No field is
 * observed, so onFieldChange never starts a pass, and edits made inside an AppGoods stay off
 * screen until the next setGoods or invalidateAll.
 */
package io.talvenix.vibrate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.talvenix.vibrate.BR;
import io.talvenix.vibrate.R;

import galbedex.lib.entity.AppGoods;

/**
 * Binding for vip_goods_item: the goods' name, price and original price as text, and layoutNow
 * selected while the goods is checked. AppGoods is not observable, so the adapter sets goods again
 * to refresh an item.
 */
public class VipGoodsItemBindingImpl extends VipGoodsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 4 are found by tag; tvSymbol has no expression and is found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSymbol, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * mapBindings fills six slots, 0 to 5; slot 5 comes from the id table above.
     */
    public VipGoodsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VipGoodsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields because nothing is observed.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.layoutNow.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvOriginPrice.setTag(null);
        this.tvPrice.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls in the single check mask 0x3, so invalidating refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.goods is accepted; other ids return false, and an object that is not an AppGoods
        // throws ClassCastException.
        boolean variableSet = true;
        if (BR.goods == variableId) {
            setGoods((AppGoods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting even the same instance again marks 0x1 and forces a full pass, so edits made in
     * place reach the views.
     */
    @Override
    public void setGoods(@Nullable AppGoods Goods) {
        this.mGoods = Goods;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.goods);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String goodsName = null;
        // Price and original price are boxed Doubles and may be null.
        java.lang.Double goodsPrice = null;
        java.lang.String goodsPriceJavaLangObjectNullStringValueOfGoodsPrice = null;
        java.lang.Double goodsOriginPrice = null;
        java.lang.String goodsOriginPriceJavaLangObjectNullStringValueOfGoodsOriginPrice = null;
        boolean goodsChecked = false;
        AppGoods goods = mGoods;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null goods, every text view is blanked and layoutNow is deselected.
                if (goods != null) {
                    // read goods.name
                    goodsName = goods.getName();
                    // read goods.price
                    goodsPrice = goods.getPrice();
                    // read goods.originPrice
                    goodsOriginPrice = goods.getOriginPrice();
                    // read goods.checked
                    goodsChecked = goods.getChecked();
                }


                // read (goods.price) == (null) ? "" : String.valueOf(goods.price)
                goodsPriceJavaLangObjectNullStringValueOfGoodsPrice = ((goodsPrice) == (null)) ? ("") : (java.lang.String.valueOf(goodsPrice));
                // read (goods.originPrice) == (null) ? "" : String.valueOf(goods.originPrice)
                goodsOriginPriceJavaLangObjectNullStringValueOfGoodsOriginPrice = ((goodsOriginPrice) == (null)) ? ("") : (java.lang.String.valueOf(goodsOriginPrice));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All four views update whenever either bit is set, because both bits fall in the one
            // mask 0x3.
            this.layoutNow.setSelected(goodsChecked);
            TextViewBindingAdapter.setText(this.tvName, goodsName);
            // Prices use String.valueOf on the Double, so 19.9 shows as "19.9", 20 shows as
            // "20.0", and a null price shows as an empty string.
            TextViewBindingAdapter.setText(this.tvOriginPrice, goodsOriginPriceJavaLangObjectNullStringValueOfGoodsOriginPrice);
            TextViewBindingAdapter.setText(this.tvPrice, goodsPriceJavaLangObjectNullStringValueOfGoodsPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
