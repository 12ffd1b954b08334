package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import briretro.reedy.R;

/**
 * Binding of layout main_activity: the title bar with the more button, three tabs (tags "0".."2",
 * onClick onTabClick) and the pager that shows the tab pages.
 */
public class MainActivityBinding extends ViewDataBinding {
    public final ViewPager pagerView;
    public final ViewGroup tab1View;
    public final ViewGroup tab2View;
    public final ViewGroup tab3View;
    public final TextView title;
    public final View moreButton;

    public MainActivityViewModel viewModel;

    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.pagerView = root.findViewById(R.id.pagerView);
        this.tab1View = root.findViewById(R.id.tab1View);
        this.tab2View = root.findViewById(R.id.tab2View);
        this.tab3View = root.findViewById(R.id.tab3View);
        this.title = root.findViewById(R.id.title);
        this.moreButton = root.findViewById(R.id.moreButton);
        setRootTag(root);
    }

    public MainActivityViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(MainActivityViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // The layout has no binding expressions, so there is never anything to execute.
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
