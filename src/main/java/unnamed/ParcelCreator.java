/*
 * Rebuilds a zzaq from a parcel by reading numbered fields until the end position given by the
 * header, then passing the collected values to the zzaq constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.zzal;
import com.google.android.gms.measurement.internal.zzaq;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String firstString = null;
        zzal parcelable = null;
        String secondString = null;
        long longValue = 0;
        // Fields may arrive in any order; a field that never appears keeps its null or 0 default.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of each field header pick the case, e.g. a header of 0x00050003
            // gives 3 and reads the parcelable; the whole header is still passed to the reader.
            switch (65535 & readInt) {
                case 2:
                    firstString = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    parcelable = ParcelReader.readParcelable(parcel, readInt, zzal.CREATOR);
                    break;
                case 4:
                    secondString = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    longValue = ParcelReader.readLong(parcel, readInt);
                    break;
                default:
                    // Unknown field numbers are skipped rather than rejected, so extra fields do
                    // not break reading.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzaq(firstString, parcelable, secondString, longValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzaq[i];
    }
}
