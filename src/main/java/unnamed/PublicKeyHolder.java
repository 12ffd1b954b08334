/*
 * Holds an elliptic-curve public key in a mutable public field.
 */
package unnamed;

import java.security.interfaces.ECPublicKey;

public final class PublicKeyHolder {
    public ECPublicKey publicKey;

    public PublicKeyHolder(ECPublicKey newPublicKey) {
        this.publicKey = newPublicKey;
    }
}
