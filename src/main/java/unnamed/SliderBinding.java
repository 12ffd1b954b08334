/*
 * Data-binding class for a layout with a LinearLayout root, two Buttons and a Slider, which
 * mapBindings locates through the id table. It binds no variables or observed fields, so its only
 * state is a dirty flag. invalidateAll sets the flag and requests a rebind, executeBindings clears
 * it, and hasPendingBindings reports it, each under the object's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import briretro.reedy.core.views.Slider;

public class SliderBinding extends TextSizeControlsBinding {

    // Maps view ids to their binding indexes.
    public static final SparseIntArray idMap = new SparseIntArray();
    static {
        // Each id maps to its slot in the bindings array; slot 0 is the root, so slots 1–3 go to
        // the Slider and the two Buttons.
        idMap.put(2131231195, 1);
        idMap.put(2131231131, 2);
        idMap.put(2131231121, 3);
    }
    
    /**
     * Starts at -1 (all bits set), and the constructor's invalidateAll then sets it to 1; any
     * nonzero value counts as pending.
     */
    public long dirtyFlags = -1L;
    
    public final LinearLayout rootLayout;
    
    public SliderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, idMap));
    }

    private SliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[3], (Button) bindings[2], (Slider) bindings[1]);
        
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
