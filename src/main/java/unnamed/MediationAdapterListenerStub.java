/*
 * Receives ad lifecycle events over a Binder interface and routes them to local listeners.
 * dispatchTransaction decodes each transaction code and its parcel arguments into one event
 * method. Under a shared lock, those methods hand load outcomes to a one-shot pending response
 * when one is set, and pass other events to the ad event listener. setListener and
 * setPendingResponse take the same lock, so they can be called from other threads. asInterface
 * turns a binder into a MediationAdapterListener, returning the local object when it lives in the
 * same process.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.GuardedBy;

@ParametersAreNonnullByDefault
@KeepAnnotation
public final class MediationAdapterListenerStub extends BinderStub implements MediationAdapterListener {
    /**
     * Every read and write of listener and pendingResponse happens while holding this object.
     */
    public final Object lock = new Object();
    @GuardedBy("mLock")
    public AdEventListener listener;
    @GuardedBy("mLock")
    public PendingResponse pendingResponse;

    public MediationAdapterListenerStub() {
        // This descriptor must match the one asInterface queries for a local object to be found.
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
    }

    public static MediationAdapterListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
        if (localInterface instanceof MediationAdapterListener) {
            return (MediationAdapterListener) localInterface;
        }
        // A binder from another process gets a proxy that forwards calls across the boundary.
        return new MediationAdapterListenerProxy(binder);
    }

    @Override
    public final void onAdClicked() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onAdClicked();
            }
        }
    }

    @Override
    public final void onAdClosed() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onAdClosed();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.pendingResponse != null) {
                ((ResponseCallback) this.pendingResponse).onResponse(errorCode == 3 ? 1 : 2);
                // Clearing the response makes later load events reach the listener instead.
                this.pendingResponse = null;
            }
        }
    }

    @Override
    public final void onAdImpression() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onAdImpression();
            }
        }
    }

    @Override
    public final void onMetadataReady(VersionService versionService) {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.pendingResponse != null) {
                ((ResponseCallback) this.pendingResponse).onResponse(0, versionService);
                this.pendingResponse = null;
            } else if (this.listener != null) {
                this.listener.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdLeftApplication() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onAdLeftApplication();
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.pendingResponse != null) {
                ((ResponseCallback) this.pendingResponse).onResponse(0);
                this.pendingResponse = null;
            } else if (this.listener != null) {
                this.listener.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onAdOpened();
            }
        }
    }

    @Override
    public final void onAppEvent(String str, String str2) {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onAppEvent(str, str2);
            }
        }
    }

    @Override
    public final void onCustomEvent(CustomEventAd customEventAd, String str) {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onCustomEvent(customEventAd, str);
            }
        }
    }

    /**
     * Transaction 12 still reads its string and writes a normal reply.
     */
    @Override
    public final void onDebugMessage(String str) {
    }

    @Override
    public final void onVideoComplete() {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listener != null) {
                this.listener.onVideoComplete();
            }
        }
    }

    public final void setListener(AdEventListener adEventListener) {
        Object obj = this.lock;
        synchronized (obj) {
            this.listener = adEventListener;
        }
    }

    public final void setPendingResponse(PendingResponse response) {
        Object obj = this.lock;
        synchronized (obj) {
            this.pendingResponse = response;
        }
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Codes 1 to 12 each select one event, and arguments are read from the parcel in the order
        // they were written.
        switch (i) {
            case 1:
                onAdClicked();
                break;
            case 2:
                onAdClosed();
                break;
            case 3:
                onAdFailedToLoad(parcel.readInt());
                break;
            case 4:
                onAdLeftApplication();
                break;
            case 5:
                onAdOpened();
                break;
            case 6:
                onAdLoaded();
                break;
            case 7: {
                // A null binder becomes null metadata. Otherwise a local object is used directly,
                // or a proxy wraps a remote one.
                IBinder binder = parcel.readStrongBinder();
                VersionService metadata;
                if (binder == null) {
                    metadata = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationResponseMetadata");
                    metadata = localInterface instanceof VersionService ? (VersionService) localInterface : new VersionServiceProxy(binder);
                }
                onMetadataReady(metadata);
                break;
            }
            case 8:
                onAdImpression();
                break;
            case 9:
                // The two strings are read in order, giving the first and second arguments.
                onAppEvent(parcel.readString(), parcel.readString());
                break;
            case 10:
                onCustomEvent(CustomEventAdStub.asInterface(parcel.readStrongBinder()), parcel.readString());
                break;
            case 11:
                onVideoComplete();
                break;
            case 12:
                onDebugMessage(parcel.readString());
                break;
            // Returning false marks the code as unknown, and no reply is written.
            default:
                return false;
        }
        // Each handled code writes an empty, exception-free reply.
        parcel2.writeNoException();
        return true;
    }
}
