package unnamed;

import java.security.GeneralSecurityException;

/**
 * Takes two byte arrays and returns bytes, and may fail with a GeneralSecurityException.
 */
public interface Transformer {
    byte[] transform(byte[] input, byte[] data) throws GeneralSecurityException;
}
