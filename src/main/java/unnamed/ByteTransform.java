/*
 * Declares a byte-array-to-byte-array transformation that may fail with GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface ByteTransform {
    byte[] process(byte[] data) throws GeneralSecurityException;
}
