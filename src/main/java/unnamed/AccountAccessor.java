/*
 * Binder interface for fetching an Account from another process. Stub.asInterface turns an IBinder
 * into an AccountAccessor, and Proxy2 carries getAccount across the binder when the implementation
 * is remote.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {
    abstract class Stub extends StubBase implements AccountAccessor {

        public static final class Proxy2 extends ProxyBase implements AccountAccessor {
            public Proxy2(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                // The call uses transaction code 2 with the parcel that already holds the
                // interface token. The reply is recycled only after the Account has been read from
                // it, so it must not be touched after that.
                Parcel reply = transactAndReadException(2, obtainAndWriteInterfaceToken());
                Account account = (Account) ParcelUtil.createParcelable(reply, Account.CREATOR);
                reply.recycle();
                return account;
            }
        }


        public static AccountAccessor asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder from the same process hands back its local implementation directly, with no
            // parceling. Any other binder is wrapped in a new Proxy2, and a null binder has
            // already returned null above.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (queryLocalInterface instanceof AccountAccessor) {
                return (AccountAccessor) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        protected Stub() {
            super(null);
        }

    }

    Account getAccount() throws RemoteException;
}
