/*
 * Receives Binder transactions for a mediation adapter interface and turns each code into a call
 * on the IMediationAdapter methods a subclass implements. dispatchTransaction reads arguments from
 * the request parcel in a fixed per-code order, makes the call, writes the no-exception header to
 * the reply, then writes any result as an interface, boolean or Bundle. Listener binders are
 * resolved to a local object when queryLocalInterface finds one in this process, otherwise wrapped
 * in MediationAdapterListenerProxy. Codes outside 1 to 27 return false.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzpl;

public abstract class MediationAdapterStub extends BinderStub implements IMediationAdapter
{
	
	public MediationAdapterStub()
	{
		// This descriptor string identifies the interface to BinderStub; listeners below are
		// looked up under a different descriptor.
		super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
	}
	
	@Override
	public final boolean dispatchTransaction(int transactionCode, Parcel parcel1, Parcel parcel2, int flags) throws RemoteException
	{
		// adapter is just this; calls through it are the same as the direct calls in other cases.
		final IMediationAdapter adapter = this;
		
		IMediationAdapterListener listener;
		ResultRequest requestObj;
		zzjj req;
		zzjn size;
		zzpl nativeParams;
		EventCallback callback;

		IInterface aView, nView, bView, oView, vc, vView;
		
		// Each case must read fields in exactly the order the sender wrote them; reordering or
		// skipping a read shifts every later value.
		switch (transactionCode) {
			case 1:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				// Case 1 reads the request binder, size, request, unit id, then the listener
				// binder.
				size = (zzjn)ParcelUtils.readParcelable(parcel1, zzjn.CREATOR);
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId = parcel1.readString();
				IBinder b = parcel1.readStrongBinder();
				// A null binder yields a null listener; a local hit is used directly, and anything
				// else is treated as remote and proxied.
				if (b != null)
				{
					IInterface iface = b.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
					if (iface instanceof IMediationAdapterListener)
						listener = (IMediationAdapterListener)iface;
					else
						listener = new MediationAdapterListenerProxy(b);
				} else
				{
					listener = null;
				}

				loadBannerAd(requestObj, size, req, unitId, listener);
				
				// The no-exception header goes first in every reply, before any result, because
				// the caller reads it first.
				parcel2.writeNoException();
				return true;
				
				
			case 2:
				// Getter cases call the method before writing the header, so an exception it
				// throws leaves the reply empty.
				aView = getView();
				parcel2.writeNoException();
				ParcelUtils.writeInterface(parcel2, aView);
				return true;

			case 3:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				// Case 3 is case 1 without the size field.
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId1 = parcel1.readString();
				IBinder b2 = parcel1.readStrongBinder();
				if (b2 == null)
					listener = null;
				else
				{
					IInterface iface = b2.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
					if (iface instanceof IMediationAdapterListener)
						listener = (IMediationAdapterListener)iface;
					else
						listener = new MediationAdapterListenerProxy(b2);
				}

				loadInterstitialAd(requestObj, req, unitId1, listener);
				
				parcel2.writeNoException();

				return true;

			case 4:
				showInterstitial();
				parcel2.writeNoException();
				return true;

			case 5:
				destroy();
				parcel2.writeNoException();
				return true;

			case 6:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				size = (zzjn)ParcelUtils.readParcelable(parcel1, zzjn.CREATOR);
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId3 = parcel1.readString();
				// Case 6 adds a second string after the unit id; case 7 does the same on the case
				// 3 layout.
				String clientId3 = parcel1.readString();
				IBinder b3 = parcel1.readStrongBinder();
				if (b3 == null)
					listener = null;
				else
				{
					IInterface iface = b3.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
					if (iface instanceof IMediationAdapterListener)
						listener = (IMediationAdapterListener)iface;
					else
						listener = new MediationAdapterListenerProxy(b3);
				}

				loadBannerAdWithExtra(requestObj, size, req, unitId3, clientId3, listener);
				
				parcel2.writeNoException();

				return true;

			case 7:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId4 = parcel1.readString();
				String clientId4 = parcel1.readString();
				IBinder b4 = parcel1.readStrongBinder();
				if (b4 == null)
					listener = null;
				else
				{
					IInterface iiface4 = b4.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
					if (iiface4 instanceof IMediationAdapterListener)
						listener = (IMediationAdapterListener)iiface4;
					else
						listener = new MediationAdapterListenerProxy(b4);
				}

				loadInterstitialAdWithExtra(requestObj, req, unitId4, clientId4, listener);

				parcel2.writeNoException();

				return true;

			case 8:
				pause();
				parcel2.writeNoException();

				return true;

			case 9:
				resume();
				parcel2.writeNoException();

				return true;

			case 10:
				IBinder requestBinder = parcel1.readStrongBinder();
				requestObj = ResultRequest.Stub.asInterface(requestBinder);
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String appId5 = parcel1.readString();
				IBinder b5 = parcel1.readStrongBinder();
				// Case 10 reads an EventCallback instead of a listener, and its trailing string
				// comes after that binder.
				callback = EventCallbackStub.asInterface(b5);
				String appKey5 = parcel1.readString();

				initialize(requestObj, req, appId5, callback, appKey5);

				parcel2.writeNoException();

				return true;

			case 11:
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId11 = parcel1.readString();
				
				showAd(req, unitId11);
				
				parcel2.writeNoException();

				return true;
				
			case 12:
				showVideo();
				
				parcel2.writeNoException();
				
				return true;
				
			case 13:
				boolean initialized = isInitialized();
				parcel2.writeNoException();
				
				// Booleans go through ParcelUtils.writeBoolean, and case 25 reads one back with
				// ParcelUtils.readBoolean.
				ParcelUtils.writeBoolean(parcel2, initialized);
				
				return true;
				
			case 14:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId14 = parcel1.readString();
				String clientId14 = parcel1.readString();
				
				IBinder b14 = parcel1.readStrongBinder();
				if (b14 == null)
					listener = null;
				else
				{
					IInterface api = b14.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
					if (api instanceof IMediationAdapterListener)
						listener = (IMediationAdapterListener)api;
					else
						listener = new MediationAdapterListenerProxy(b14);
				}

				// Case 14 reads native params and a string list only after the listener binder, so
				// they come last on the wire.
				nativeParams = (zzpl)ParcelUtils.readParcelable(parcel1, zzpl.CREATOR);
				List<String> types = parcel1.createStringArrayList();
				
				loadNativeAd(requestObj, req, unitId14, clientId14, listener, nativeParams, types);
				
				parcel2.writeNoException();
				
				return true;
				
			case 15:				
				nView = getNativeView();
				parcel2.writeNoException();
				
				ParcelUtils.writeInterface(parcel2, nView);
				
				return true;
				
			case 16:
				bView = getBannerView();
				parcel2.writeNoException();
				ParcelUtils.writeInterface(parcel2, bView);
				
				return true;
				
			case 17:
				// Cases 17 to 19 each return one Bundle, from zzmq, getInterstitialAdapterInfo and
				// getAdapterInfo in turn.
				Bundle bundle = adapter.zzmq();
				parcel2.writeNoException();
				ParcelUtils.writeBundle(parcel2, bundle);
				
				return true;
				
			case 18:
				Bundle bundle1 = adapter.getInterstitialAdapterInfo();
				parcel2.writeNoException();
				ParcelUtils.writeBundle(parcel2, bundle1);
				
				return true;
				
			case 19:
				Bundle bundle2 = adapter.getAdapterInfo();
				parcel2.writeNoException();
				ParcelUtils.writeBundle(parcel2, bundle2);
				
				return true;
				
			case 20:
				req = (zzjj)ParcelUtils.readParcelable(parcel1, zzjj.CREATOR);
				String unitId20 = parcel1.readString();
				String clientId20 = parcel1.readString();
				
				// Case 20 has no request binder or listener, only the request and two strings.
				adapter.showBannerAd(req, unitId20, clientId20);
				
				parcel2.writeNoException();
				return true;
				
			case 21:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				
				adapter.setCallback(requestObj);
				
				parcel2.writeNoException();
				return true;
				
			case 22:
				boolean ready = adapter.isReady();
				parcel2.writeNoException();
				ParcelUtils.writeBoolean(parcel2, ready);
				return true;
				
				
			case 23:
				requestObj = ResultRequest.Stub.asInterface(parcel1.readStrongBinder());
				// Case 23 reads no listener: request binder, callback binder, then the string
				// list.
				callback = EventCallbackStub.asInterface(parcel1.readStrongBinder());
				List<String> types23 = parcel1.createStringArrayList();
				
				adapter.configure(requestObj, callback, types23);
				
				parcel2.writeNoException();
				return true;
				
			case 24:
				oView = getOverlayView();
				parcel2.writeNoException();
				ParcelUtils.writeInterface(parcel2, oView);
				return true;
				
			case 25:
				boolean immersive = ParcelUtils.readBoolean(parcel1);
				
				setImmersiveMode(immersive);
				
				parcel2.writeNoException();
				
				return true;
				
			case 26:
				vc = getVideoController();
				parcel2.writeNoException();
				ParcelUtils.writeInterface(parcel2, vc);
				
				return true;
				
			case 27:
				vView = getVideoView();
				
				parcel2.writeNoException();
				ParcelUtils.writeInterface(parcel2, vView);
				
				return true;
		}

		// An unmatched code leaves both parcels unread and unwritten.
		return false;
	}

}
