// Stand-in for androidx.databinding.DataBinderMapperImpl, which a data binding build generates for
// the app; written from its caller (DataBindingUtil). It hands every layout to the app's mapper.
package androidx.databinding;

import android.view.View;

public class DataBinderMapperImpl extends DataBinderMapper {
    private final DataBinderMapper mAppMapper = new io.talvenix.vibrate.DataBinderMapperImpl();

    DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        return mAppMapper.getDataBinder(bindingComponent, view, layoutId);
    }
}
