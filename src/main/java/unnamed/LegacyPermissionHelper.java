/*
 * Permission host for API levels below 23, where permissions are never requested at runtime. It
 * never asks for a rationale, and both request methods throw IllegalStateException. The context is
 * taken from the host, which must be an Activity or a Fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class LegacyPermissionHelper<T> extends PermissionHost<T> {
    public LegacyPermissionHelper(T host) {
        super(host);
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        // There is never a rationale to show, because no runtime request is made at these API
        // levels.
        return false;
    }

    @Override
    public void requestPermissions(String rationale, String positiveButton, String negativeButton,
                                   int requestCode, int theme, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext2() {
        // An Activity is its own Context. A Fragment supplies its context, which can be null while
        // it is detached. Any other host type throws.
        if (this.host instanceof Activity) {
            return (Context) this.host;
        } else if (this.host instanceof Fragment) {
            return ((Fragment) this.host).getContext();
        } else {
            throw new IllegalStateException("Unknown host: " + this.host);
        }
    }
}
