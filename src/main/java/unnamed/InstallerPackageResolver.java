/*
 * Asks the package manager once for the package that installed this app, caches the answer, and
 * returns null when there is none.
 */
package unnamed;

import android.content.Context;

public class InstallerPackageResolver {
    public String installerPackage;

    public synchronized String getInstallerPackage(Context ctx) {
        if (installerPackage == null) {
            String installerPackage = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
            if (installerPackage == null) {
                // A null answer is cached as the empty string, so later calls skip the lookup and
                // can tell "already asked" apart from "not asked".
                installerPackage = "";
            }

            this.installerPackage = installerPackage;
        }

        // This reads the field, because the local variable is out of scope here. The empty marker
        // is turned back into null.
        return "".equals(installerPackage) ? null : installerPackage;
    }
}
