/*
 * Reads an Account through an sz0 accessor with the Binder calling identity cleared, then restored
 * in finally; a null accessor or a RemoteException yields null.
 */
package unnamed;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;

public class AccountServiceStub extends sz0.a {
    public static Account getAccount(sz0 accountAccessor) {
        if (accountAccessor != null) {
            long id = Binder.clearCallingIdentity();
            try {
                return accountAccessor.t0();
            } catch (RemoteException unused) {
                fix.a();
            } finally {
                Binder.restoreCallingIdentity(id);
            }
        }
        return null;
    }
}
