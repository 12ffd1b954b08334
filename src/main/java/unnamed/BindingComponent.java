package unnamed;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * The component handed to the hand-written bindings. defaultComponent is data binding's default,
 * which the inflate calls use when none is given.
 */
public class BindingComponent implements DataBindingComponent {
    public static final DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
}
