/*
 * Abstract data binding that keeps the RecyclerView handed to its constructor in a final field,
 * after the ViewDataBinding constructor has run.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewDataBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public RecyclerViewDataBinding(Object bindingComponent, View root, int localFieldCount,
                                   RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

}
