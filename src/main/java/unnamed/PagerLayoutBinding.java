/*
 * Data-binding class that keeps a title, an action button, a BaseViewPager and three frame
 * containers, plus a PagerViewModel field. Subclasses implement bind to attach the model.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import briretro.reedy.core.widgets.BaseViewPager;

public abstract class PagerLayoutBinding extends ViewDataBinding {

    public final TextView title;
    public final Button actionButton;
    public final BaseViewPager pager;
    public final FrameLayout container;
    public final FrameLayout secondaryContainer;
    public final FrameLayout tertiaryContainer;
    public PagerViewModel mViewModel;

    /**
     * The first three arguments go to ViewDataBinding; the views are stored as given, with no null
     * checks.
     */
    public PagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView title, Button actionButton, BaseViewPager pager, FrameLayout container,
            FrameLayout secondaryContainer, FrameLayout tertiaryContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.actionButton = actionButton;
        this.pager = pager;
        this.container = container;
        this.secondaryContainer = secondaryContainer;
        this.tertiaryContainer = tertiaryContainer;
    }

    public abstract void bind(PagerViewModel viewModel);
}
