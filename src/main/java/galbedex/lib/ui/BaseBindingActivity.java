package galbedex.lib.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * A binding activity with a view model of {@link #getViewModelClass()}. A view model that is a
 * lifecycle observer follows this activity's lifecycle.
 */
public abstract class BaseBindingActivity<VM extends ViewModel, B extends ViewDataBinding> extends BaseSimpleBindingActivity<B> {
    protected VM viewModel;

    protected abstract Class<VM> getViewModelClass();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        if (viewModel instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) viewModel);
        }
    }
}
