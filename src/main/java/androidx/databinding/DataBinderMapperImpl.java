package androidx.databinding;

import android.view.View;

import unnamed.MainActivityBinding;

/**
 * Written by hand in place of the one the data-binding compiler generates: DataBindingUtil loads
 * this class by name and asks it for the binding of each inflated layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == briretro.reedy.R.layout.main_activity) {
            return new MainActivityBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The hand-written layouts carry no binding tags.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
