/*
 * Reads fields until the end position returned by da0.b, dispatching on the low 16 bits of each
 * header int. Field 1 fills the bundle and field 2 fills the Feature array. Any other field is
 * skipped with da0.m, so unknown fields do not stop parsing. Fields that are absent stay null, and
 * da0.f is called with the end position after the loop.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.zzb;

/**
 * Reads {@link zzb} instances (a bundle and a feature array) from a parcel.
 */
public final class FeatureBundleCreator implements android.os.Parcelable.Creator {
  @Override
  public final Object[] newArray(int size) {
    return new zzb[size];
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = da0.b(parcel);
    Bundle bundle = null;
    Feature[] features = null;
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // For example, a header of 0x00100002 selects field 2.
      int i = readInt & 0xffff;
      if (i == 1) {
        bundle = da0.a(parcel, readInt);
      } else if (i != 2) {
        da0.m(parcel, readInt);
      } else {
        features = da0.b(parcel, readInt, Feature.CREATOR);
      }
    }

    da0.f(parcel, end);
    return new zzb(bundle, features);
  }
}
