/*
 * Plain mutable holder whose public fields, all left null by the no-argument constructor, carry an
 * account, a scope set and client settings.
 */
package unnamed;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class AuthRequestOptions {
    public Account account;
    public ClientOptions clientOptions;
    public String hostedDomain;
    public Integer requestCode;
    public String serverClientId;
    public Set<Scope> scopes;
    public AuthRequestOptions() {
    }
}
