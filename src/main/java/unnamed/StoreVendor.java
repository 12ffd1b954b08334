/*
 * Set once at class load: "amazon" when Build.MANUFACTURER equals "Amazon" exactly, case included,
 * and "google" otherwise.
 */
package unnamed;

import android.os.Build;

public class StoreVendor {
    public static final String vendor;

    static {
        String str = "google";
        String str2 = "amazon";
        vendor = Build.MANUFACTURER.equals("Amazon") ? str2 : str;
    }
}
