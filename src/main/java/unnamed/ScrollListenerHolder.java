/*
 * Relays a view tree's scroll-changed callbacks to a listener that it holds only weakly, so being
 * registered does not keep that listener alive; once the listener is collected, the next callback
 * unregisters this holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;

import java.lang.ref.WeakReference;

@KeepAnnotation
public final class ScrollListenerHolder extends ViewTreeAttachment implements OnScrollChangedListener {

    public final WeakReference<OnScrollChangedListener> listenerRef;

    public ScrollListenerHolder(View v, OnScrollChangedListener listener) {
        super(v);
        this.listenerRef = new WeakReference(listener);
    }

    // Forwards to the wrapped listener; unregisters itself once that listener has been collected.
    @Override
    public final void onScrollChanged() {
        OnScrollChangedListener listener = (OnScrollChangedListener) this.listenerRef.get();
        if (listener != null) {
            listener.onScrollChanged();
        } else {
            // If getObserver returns null, nothing is removed and the next callback checks again.
            ViewTreeObserver observer = getObserver();
            if (observer != null) {
                observer.removeOnScrollChangedListener(this);
            }
        }
    }

    @Override
    public final void detachFrom(ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.removeOnScrollChangedListener(this);
    }
}
