/*
 * Links ad active-view tracking to a JavaScript engine acquired from the AdRequestHolder. The
 * constructor acquires the engine and registers ready and failed callbacks on it. sendUpdate and
 * destroy queue their work through then(), so that work runs only once the engine settles, and a
 * failed engine sends it to a NoOpRunnable. Four message handlers are created per controller and
 * bound to it.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.gmsg.zzab;
import com.google.android.gms.ads.internal.gmsg.zzv;

import org.json.JSONObject;

@KeepAnnotation
public final class JsTrackingController implements ActiveViewTracker {
    public final zzab gmsgHandler;
    /**
     * Read only by isReady in this class and never assigned here, so it keeps its default of false
     * unless other code sets it.
     */
    public boolean ready;
    public EngineHolder2 jsEngine;
    public final AdSession session;
    public final Context context;
    public final zzv<EventRegistry> updateHandler = new ActiveViewUpdateHandler(this);
    public final zzv<EventRegistry> untrackHandler = new ActiveViewUntrackHandler(this);
    public final zzv<EventRegistry> visibilityHandler = new VisibilityChangeHandler(this);
    public final zzv<EventRegistry> eventHandler = new ScionEventHandler(this);

    public JsTrackingController(AdSession clientContext, AdRequestHolder adApi, Context context) {
        this.session = clientContext;
        this.context = context;
        this.gmsgHandler = new zzab(context);
        this.jsEngine = adApi.acquire();
        this.jsEngine.then(new EngineReadyCallback(this), new EngineFailedCallback(this));
        String valueOf = String.valueOf(this.session.adConfig.adUnitId);
        // Logs the ad unit id with a fixed prefix; an empty id yields just the prefix.
        AdLog.debug(valueOf.length() != 0 ? "Core JS tracking ad unit: ".concat(valueOf) : new String("Core JS tracking ad unit: "));
    }

    @Override
    public final void sendUpdate(JSONObject jSONObject, boolean z) {
        // The boolean argument is unused, and if the engine fails, the update is silently dropped.
        this.jsEngine.then(new UpdatePayloadCallback(jSONObject), new NoOpRunnable());
    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final void destroy() {
        // Queues the handler-release callback before calling release on the engine holder, so the
        // release work is queued ahead of the release call.
        this.jsEngine.then(new ReleaseHandlersCallback(this), new NoOpRunnable());
        this.jsEngine.release();
    }
}
