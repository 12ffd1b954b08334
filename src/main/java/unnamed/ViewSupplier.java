/*
 * Wraps an optional, reassignable view provider as a signal source. It returns itself as the
 * source and forwards view lookups, giving null when no provider is set.
 */
package unnamed;

import android.view.View;

public final class ViewSupplier implements SignalSource {
    public ViewProvider view;

    public ViewSupplier(ViewProvider view) {
        this.view = view;
    }

    @Override
    public final boolean hasNoView() {
        return this.view == null;
    }

    @Override
    public final SignalSource getSource() {
        return this;
    }

    @Override
    public final View getView() {
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        ViewProvider view = this.view;
        if (view != null) {
            return view.getView();
        }
        return null;
    }
}
