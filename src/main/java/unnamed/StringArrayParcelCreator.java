/*
 * Rebuilds a zzsg from a field-tagged parcel. It validates the header to find the end position and
 * reads fields by id until that point, skipping unknown ids. It then checks that reading stopped
 * exactly at the end and passes one string and two string arrays to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzsg;

public final class StringArrayParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // Fields that are absent from the parcel stay null.
        String str = null;
        String[] strArr = null;
        String[] strArr2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (readInt & 0xffff) {
                // Id 1 holds the string; ids 2 and 3 hold the first and second arrays, in that
                // order.
                case (char) 1:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case (char) 2:
                    strArr = ParcelReader.readStringArray(parcel, readInt);
                    break;
                case (char) 3:
                    strArr2 = ParcelReader.readStringArray(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped using their header, so the loop stays lined up on
                    // the next field.
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzsg(str, strArr, strArr2);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed array, as the Parcelable array contract requires.
        return new zzsg[i];
    }
}
