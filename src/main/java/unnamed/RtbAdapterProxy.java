/*
 * Client-side Binder proxy for the interface descriptor passed to the superclass. Each method
 * writes its arguments into a parcel from obtainParcel in a fixed order and sends it under a
 * transaction code. Void methods use transactNoReply. Getters use transactForReply, read the
 * reply, then recycle it. Codes and argument order form the wire format, so they must match the
 * receiving side exactly.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzzt;

/**
 * Binder proxy of the IRtbAdapter interface
 */
public final class RtbAdapterProxy extends BinderProxy2 implements RtbAdapter {

  public RtbAdapterProxy(IBinder paramIBinder) {
      super(paramIBinder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
  }

  @Override
  public final void collectSignals(ResultRequest paramRequest, String paramString, Bundle paramBundle, SignalsCallback paramSignalsCallback)
      throws RemoteException {
    Parcel localParcel = obtainParcel();
    // Argument order is request, string, bundle, callback. Swapping any two would shift every
    // later read on the receiving side.
    ParcelUtils.writeInterface(localParcel, paramRequest);
    localParcel.writeString(paramString);
    ParcelUtils.writeParcelable(localParcel, paramBundle);
    ParcelUtils.writeInterface(localParcel, paramSignalsCallback);
    // Code 1. No reply parcel is read.
    transactNoReply(1, localParcel);
  }

  @Override
  public final void renderBanner(byte[] paramArrayOfByte, String paramString, Bundle paramBundle, ResultRequest paramRequest, BannerCallback paramBannerCallback, AdapterCallback paramAdapterCallback, zzjn paramZzjn)
      throws RemoteException {
    Parcel localParcel = obtainParcel();
    // Banner and interstitial share the first six arguments; the banner appends the zzjn
    // parcelable last.
    localParcel.writeByteArray(paramArrayOfByte);
    localParcel.writeString(paramString);
    ParcelUtils.writeParcelable(localParcel, paramBundle);
    ParcelUtils.writeInterface(localParcel, paramRequest);
    ParcelUtils.writeInterface(localParcel, paramBannerCallback);
    ParcelUtils.writeInterface(localParcel, paramAdapterCallback);
    ParcelUtils.writeParcelable(localParcel, paramZzjn);
    // Code 4.
    transactNoReply(4, localParcel);
  }

  @Override
  public final void renderInterstitial(byte[] paramArrayOfByte, String paramString, Bundle paramBundle, ResultRequest paramRequest, InterstitialCallback paramInterstitialCallback, AdapterCallback paramAdapterCallback)
      throws RemoteException {
    Parcel localParcel = obtainParcel();
    localParcel.writeByteArray(paramArrayOfByte);
    localParcel.writeString(paramString);
    ParcelUtils.writeParcelable(localParcel, paramBundle);
    ParcelUtils.writeInterface(localParcel, paramRequest);
    ParcelUtils.writeInterface(localParcel, paramInterstitialCallback);
    ParcelUtils.writeInterface(localParcel, paramAdapterCallback);
    // Code 6, the same layout as the banner call without zzjn.
    transactNoReply(6, localParcel);
  }

  @Override
  public final zzzt getSdkVersionInfo()
      throws RemoteException {
    // Code 3 returns the SDK version; code 2 returns the adapter version with the same creator.
    Parcel localParcel = transactForReply(3, obtainParcel());
    zzzt localZzzt = (zzzt) ParcelUtils.readParcelable(localParcel, zzzt.CREATOR);
    localParcel.recycle();
    return localZzzt;
  }

  @Override
  public final VideoController getVideoController()
      throws RemoteException {
    Parcel localParcel = transactForReply(5, obtainParcel());
    // Code 5. The reply carries a strong binder, which VideoControllerStub.asInterface wraps as a
    // VideoController.
    VideoController localVideoController = VideoControllerStub.asInterface(localParcel.readStrongBinder());
    localParcel.recycle();
    return localVideoController;
  }

  @Override
  public final zzzt getAdapterVersionInfo()
      throws RemoteException {
    Parcel localParcel = transactForReply(2, obtainParcel());
    zzzt localZzzt = (zzzt) ParcelUtils.readParcelable(localParcel, zzzt.CREATOR);
    localParcel.recycle();
    return localZzzt;
  }

  @Override
  public final void showInterstitial()
      throws RemoteException {
    // Code 7 sends a parcel with no arguments written.
    transactNoReply(7, obtainParcel());
  }
}
