/*
 * Declares the recipient-side inputs for ECIES: an EC private key, the peer's public key bytes, a
 * DEM identifier, curve type and point format, with a GeneralSecurityException signature.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;

/** Parameters for ECIES with a recipient private key. */
public final class EciesPrivateKeyParams {
  public EciesPrivateKeyParams(
      ECPrivateKey recipientPrivateKey,
      byte[] recipientPeerPublicKey,
      String demId,
      EcCurveType curveType,
      EcPointFormat pointFormatType)
      throws GeneralSecurityException {}
}
