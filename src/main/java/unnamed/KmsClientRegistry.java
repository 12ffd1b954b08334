/*
 * Process-wide registry that returns the first listed KmsClient whose supports check accepts a key
 * URI, or throws GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmsClientRegistry {
    /**
     * Copy-on-write list: getClient iterates a snapshot without locking while clients are added.
     */
    public static final CopyOnWriteArrayList<KmsClient> clients = new CopyOnWriteArrayList<>();

    public static KmsClient getClient(String keyUri) throws GeneralSecurityException {
        for (KmsClient client : clients) {
            if (client.supports(keyUri)) {
                return client;
            }
        }
        String uri;
        throw new GeneralSecurityException((uri = String.valueOf(keyUri)).length() != 0
                ? "No KMS client does support: ".concat(uri) : new String("No KMS client does support: "));
    }
}
