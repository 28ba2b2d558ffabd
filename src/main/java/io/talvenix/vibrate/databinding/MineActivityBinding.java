/*
 * Declares the binding type for the mine_activity layout. It holds one final field per referenced
 * view, including a nested TitleBarBinding for the included title bar, and a bindable
 * MineViewModel variable. Each static inflate and bind overload ends in inflateInternal or the
 * base bind with the mine_activity layout id. When a caller gives no component, the default from
 * DataBindingUtil is used. The cast result comes from the layout's binding mapping. Updating views
 * when the view model changes is left to a subclass through the abstract setViewModel.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class MineActivityBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected io.talvenix.vibrate.ui.mine.MineViewModel mViewModel;

    // views
    @NonNull
    public final cn.wandersnail.widget.RoundImageView ivHead;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivVip;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView labelOpen;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutVip;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final io.talvenix.vibrate.databinding.TitleBarBinding titleBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvIcp;
    @NonNull
    public final cn.wandersnail.widget.textview.RoundTextView tvLogout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvOpen;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvUsername;

    /**
     * The views arrive already resolved from the layout. _localFieldCount sets how many observed
     * fields the base class tracks, and MineActivityBindingImpl passes 3.
     */
    protected MineActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.wandersnail.widget.RoundImageView ivHead
        , androidx.appcompat.widget.AppCompatImageView ivVip
        , androidx.appcompat.widget.AppCompatTextView labelOpen
        , androidx.constraintlayout.widget.ConstraintLayout layoutVip
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , io.talvenix.vibrate.databinding.TitleBarBinding titleBar
        , androidx.appcompat.widget.AppCompatTextView tvIcp
        , cn.wandersnail.widget.textview.RoundTextView tvLogout
        , androidx.appcompat.widget.AppCompatTextView tvOpen
        , androidx.appcompat.widget.AppCompatTextView tvUsername
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
        this.ivVip = ivVip;
        this.labelOpen = labelOpen;
        this.layoutVip = layoutVip;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.tvIcp = tvIcp;
        this.tvLogout = tvLogout;
        this.tvOpen = tvOpen;
        this.tvUsername = tvUsername;
    }

    /**
     * Implementations are expected to store the value in mViewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable io.talvenix.vibrate.ui.mine.MineViewModel viewModel);
    @Nullable
    public io.talvenix.vibrate.ui.mine.MineViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static MineActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MineActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot mean what they mean for LayoutInflater. root may be null, and
        // attachToRoot adds the inflated view to root.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MineActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,@Nullable Object bindingComponent) {
        // The cast relies on mine_activity mapping to a MineActivityBinding subclass.
        return (MineActivityBinding)ViewDataBinding.inflateInternal(inflater, io.talvenix.vibrate.R.layout.mine_activity, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static MineActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so layout params from a parent are not
        // applied.
        return (MineActivityBinding)ViewDataBinding.inflateInternal(inflater, io.talvenix.vibrate.R.layout.mine_activity, null, false, bindingComponent);
    }

    public static MineActivityBinding bind(@NonNull android.view.View view) {
        // Wraps a view that is already inflated from mine_activity instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MineActivityBinding bind(@NonNull android.view.View view,@Nullable Object bindingComponent) {
        return (MineActivityBinding)bind(bindingComponent, view, io.talvenix.vibrate.R.layout.mine_activity);
    }

}
