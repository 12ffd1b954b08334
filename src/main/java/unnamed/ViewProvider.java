/*
 * Single-method supplier of an Android View.
 */
package unnamed;

import android.view.View;

public interface ViewProvider {
    View getView();
}
