/*
 * Creates a T for an algorithm name from the given security Provider.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;

public interface ProviderFactory2<T> {
    T create(String algorithm, Provider securityProvider) throws GeneralSecurityException;
}
