/*
 * Rebuilds a zzzt from a Parcel by reading tagged fields until the parcel position reaches the
 * bound returned by da0.b. It keeps the values for field ids 1, 2 and 3 and passes them in that
 * order to the zzzt constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzzt;

public final class IntTripleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields that are absent from the parcel stay 0.
        int i = 0;
        int end = da0.b(parcel);
        int i2 = 0;
        int i3 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of each header, so a header of 0x00040002 selects
            // case 2.
            switch (0xffff & header) {
                case 1:
                    i = da0.j(parcel, header);
                    break;
                case 2:
                    i2 = da0.j(parcel, header);
                    break;
                case 3:
                    i3 = da0.j(parcel, header);
                    break;
                default:
                    // Unknown field ids are handed to da0.m, so extra fields do not stop the loop.
                    da0.m(parcel, header);
                    break;
            }
        }
        da0.f(parcel, end);
        return new zzzt(i, i2, i3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzzt[i];
    }
}
