/*
 * Keeps one AdSession per AdIdentifier and routes lifecycle calls to it, all under a single lock.
 * register creates a session only when no active one exists for the id, makes this manager its
 * listener, and always replaces its tracker. The session can later report back through
 * removeIfInactive, which drops it from both the list and the weak map. pause, resume, stop and
 * destroy look up the id and forward the call, doing nothing for unknown ids.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.zzang;
import com.google.android.gms.internal.ads.zzjn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@KeepAnnotation
public final class AdSessionManager implements SessionListener {
    /**
     * Guards both sessions and sessionList; every method that touches either one holds it.
     */
    public final Object lock = new Object();
    public final Context appContext;
    public final zzang adVersion;
    /**
     * Weakly keyed by identifier, so an entry can disappear once its key is no longer strongly
     * reachable elsewhere; sessionList holds the sessions themselves strongly until
     * removeIfInactive drops them.
     */
    public final WeakHashMap<AdIdentifier, AdSession> sessions = new WeakHashMap();
    public final AdRequestHolder requestSigner;
    public final ArrayList<AdSession> sessionList = new ArrayList();

    public AdSessionManager(Context context, zzang adVersion) {
        // Only the application context is kept, and the same one is handed to the request holder
        // below.
        this.appContext = context.getApplicationContext();
        this.adVersion = adVersion;
        // The flag value is read once here and fixed into requestSigner for this manager's
        // lifetime.
        String flagValue = ConfigManager.getFlags().getValue(SignalConfig.requestFlag);
        this.requestSigner = new AdRequestHolder(context.getApplicationContext(), adVersion, flagValue);
    }

    /**
     * Wraps the view in a ViewSignalSource and passes no callback, so the session gets the
     * JsTrackingController tracker.
     */
    public final void registerView(zzjn sessionType, AdIdentifier id, View view) {
        this.register(sessionType, id, new ViewSignalSource(view, id), null);
    }

    public final void register(zzjn sessionType, AdIdentifier id, SignalSource signalSource, SignalCallback callback) {
        synchronized(this.lock) {
            AdSession session;
            // An active session under this id is reused as is, so sessionType and signalSource are
            // ignored for it; an absent or inactive one is replaced by a fresh session.
            if(this.isActive(id)) {
                session = (AdSession) this.sessions.get(id);
            } else {
                session = new AdSession(this.appContext, sessionType, id, this.adVersion, signalSource);
                // Registering as listener lets the session call back into removeIfInactive.
                session.setListener(this);
                this.sessions.put(id, session);
                this.sessionList.add(session);
            }

            // Runs for reused and new sessions alike: a non-null callback gets a
            // CallbackSignalSource tracker, otherwise a JsTrackingController sharing
            // requestSigner.
            session.setTracker(callback != null
                    ? new CallbackSignalSource(session, callback)
                    : new JsTrackingController(session, this.requestSigner, this.appContext));
        }
    }

    public final void removeIfInactive(AdSession session) {
        synchronized(this.lock) {
            // An active session is left untouched, so calling this while the session still runs is
            // a no-op.
            if(!session.isActive()) {
                this.sessionList.remove(session);
                // Scans every entry and removes by identity through the iterator, which covers a
                // session stored under several ids and avoids a ConcurrentModificationException
                // from removing during iteration.
                Iterator iterator = this.sessions.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if(entry.getValue() == session) {
                        iterator.remove();
                    }
                }

            }
        }
    }

    public final boolean isActive(AdIdentifier id) {
        synchronized(this.lock) {
            AdSession adSession = (AdSession) this.sessions.get(id);
            // False both for unknown ids and for sessions that exist but report inactive.
            return null != adSession && adSession.isActive();
        }
    }

    public final void pause(AdIdentifier id) {
        synchronized(this.lock) {
            // These lifecycle forwards do not check isActive; any session still in the map
            // receives the call.
            AdSession adSession = (AdSession) this.sessions.get(id);
            if(null != adSession) {
                adSession.pause();
            }

        }
    }

    public final void resume(AdIdentifier id) {
        synchronized(this.lock) {
            AdSession adSession = (AdSession) this.sessions.get(id);
            if(null != adSession) {
                adSession.resume();
            }

        }
    }

    public final void stop(AdIdentifier id) {
        synchronized(this.lock) {
            AdSession adSession = (AdSession) this.sessions.get(id);
            if(adSession != null) {
                adSession.stop();
            }

        }
    }

    public final void destroy(AdIdentifier id) {
        synchronized(this.lock) {
            AdSession adSession = (AdSession) this.sessions.get(id);
            if(adSession != null) {
                adSession.destroy();
            }

        }
    }
}
