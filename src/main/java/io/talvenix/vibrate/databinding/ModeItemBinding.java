/*
 * Declares the binding type for the mode_item layout. It exposes two image views, ivMode and
 * ivRunning, and two bindable variables, a VibrateMode and an item position. Both variables are
 * set through abstract setters and read back through plain getters. Each static inflate and bind
 * overload resolves to the mode_item layout id, using the default component when none is given.
 */
package io.talvenix.vibrate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import io.talvenix.vibrate.entity.VibrateMode;

public abstract class ModeItemBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected VibrateMode mMode;
    /**
     * A boxed Integer, so it is null until it is set. Callers that unbox it must handle null.
     */
    @Bindable
    protected Integer mPosition;

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivMode;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRunning;

    /**
     * _localFieldCount is passed straight through to the base class, and the two image views come
     * from the layout.
     */
    protected ModeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivMode
        , androidx.appcompat.widget.AppCompatImageView ivRunning
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMode = ivMode;
        this.ivRunning = ivRunning;
    }

    public abstract void setMode(@Nullable VibrateMode mode);
    /**
     * Takes a nullable Integer, so the position can be cleared back to null.
     */
    public abstract void setPosition(@Nullable Integer position);
    @Nullable
    public VibrateMode getMode() {
        return mMode;
    }
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    @NonNull
    public static ModeItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default component from DataBindingUtil, with no parent and no attachment.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ModeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ModeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,@Nullable Object bindingComponent) {
        // The cast relies on mode_item mapping to a ModeItemBinding subclass. root and
        // attachToRoot follow LayoutInflater rules.
        return (ModeItemBinding)ViewDataBinding.inflateInternal(inflater, io.talvenix.vibrate.R.layout.mode_item, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ModeItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching it.
        return (ModeItemBinding)ViewDataBinding.inflateInternal(inflater, io.talvenix.vibrate.R.layout.mode_item, null, false, bindingComponent);
    }

    public static ModeItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ModeItemBinding bind(@NonNull android.view.View view,@Nullable Object bindingComponent) {
        // Wraps a view already inflated from mode_item rather than inflating a new one.
        return (ModeItemBinding)bind(bindingComponent, view, io.talvenix.vibrate.R.layout.mode_item);
    }

}
