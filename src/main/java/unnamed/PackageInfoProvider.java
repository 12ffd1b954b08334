/*
 * Wraps the context's PackageManager for application and package lookups, which throw
 * NameNotFoundException for unknown packages. It also tells whether the current binder caller is
 * an instant app.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PackageInfoProvider {

    public final Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isInstantAppCaller() {
        // A call from this same uid is checked against the own context. For other callers the
        // result is false when ByteStreams.isOreoOrHigher is false. Otherwise the caller's uid is
        // mapped to a package name, and a null name gives false.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return ByteStreams.isInstantApp(this.context);
        } else if (!ByteStreams.isOreoOrHigher()) {
            return false;
        } else {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            } else {
                return false;
            }
        }
    }
}
