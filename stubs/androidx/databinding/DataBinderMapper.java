// Stand-in for the androidx data binding runtime's DataBinderMapper, written from its callers
// (DataBindingUtil and the app's generated mapper).
package androidx.databinding;

import android.view.View;

/**
 * Turns an inflated layout's root view into the binding generated for that layout.
 */
public abstract class DataBinderMapper {
    /**
     * Returns null when the layout id is not a data binding layout known to this mapper.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);
}
