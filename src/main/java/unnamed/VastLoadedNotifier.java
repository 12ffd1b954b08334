/*
 * Defers a loaded VAST request's listener callback into a Runnable, so any thread or executor that
 * runs it delivers onVastLoaded; it holds both objects until then.
 */
package unnamed;

import com.explorestack.iab.vast.VastRequest;
import com.explorestack.iab.vast.VastRequestListener;

/**
 * Notifies the VastRequestListener that the VastRequest has been loaded.
 * */
public class VastLoadedNotifier implements Runnable {
    public final VastRequest vastRequest;
    public final VastRequestListener listener;
    public VastLoadedNotifier(VastRequest vastRequest, VastRequestListener listener) {
        this.vastRequest = vastRequest;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onVastLoaded(vastRequest);
    }
}
