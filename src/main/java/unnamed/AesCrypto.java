/*
 * Encrypts and decrypts byte arrays with a key derived from a password. encrypt and decrypt reject
 * null arguments and pass mode 1 or 2 to crypt. crypt runs PBKDF2 with HMAC-SHA1 over the
 * password, using a salt computed from byte positions, and uses the 128-bit result as an AES key
 * for AES in CBC mode with PKCS5 padding. When no IV is given, as in both wrappers, crypt also
 * computes the IV from byte positions. Encrypting and then decrypting with the same password
 * therefore uses the same key and IV, so the two calls reverse each other.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import kotlin.jvm.internal.Intrinsics;

public final class AesCrypto {
    /**
     * Used in bits as the PBKDF2 output length and, divided by 8, as the salt length: 128 / 8 = 16
     * salt bytes.
     */
    public static final int KEY_SIZE = 128;
    public static final int ITERATIONS = 100;

    /**
     * opMode is a Cipher mode constant. A null iv makes crypt compute a block-sized IV, and any
     * failure from key derivation or the cipher is thrown unchanged to the caller.
     */
    public static final byte[] crypt(int opMode, byte[] data, char[] password, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Reused below as the IV loop index, so it must start at zero.
        int keyValue = 0;
        int i = KEY_SIZE / 8;
        // Deterministic salt derived from the byte index
        byte[] salt = new byte[i];
        // The index of the last salt byte; the check skips filling when the salt length is zero.
        int i2 = i - 1;
        if (i2 >= 0) {
            int i3 = 0;
            while (true) {
                // For example, index 0 gives 0, 1 gives -1, 2 gives 0, 3 gives 3, and 15 gives
                // 195, which the byte cast turns into -61.
                salt[i3] = (byte) ((i3 - 2) * i3);
                if (i3 == i2) {
                    break;
                }
                i3++;
            }
        }
        SecretKey pbeKey = SecretKeyFactory.getInstance(KDF_ALGORITHM).generateSecret(new PBEKeySpec(password, salt, ITERATIONS, KEY_SIZE));
        Intrinsics.checkNotNullExpressionValue(pbeKey, "keyFactory.generateSecret(keySpec)");
        // Passing the derived bytes through SecretKeySpec yields the same 16 raw bytes, which
        // selects AES-128.
        byte[] aesKey = new SecretKeySpec(pbeKey.getEncoded(), AES).getEncoded();
        Intrinsics.checkNotNullExpressionValue(aesKey, "SecretKeySpec(keyBytes, AES).encoded");
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, AES);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        if (iv == null) {
            // Deterministic IV derived from the byte index
            Intrinsics.checkNotNullExpressionValue(cipher, "cipher");
            // AES has a 16-byte block, so the computed IV is 16 bytes long.
            i = cipher.getBlockSize();
            byte[] iv2 = new byte[i];
            while (keyValue < i) {
                // For example, index 0 gives 0, 1 gives -3, 2 gives -4, 3 gives -3, 4 gives 0 and
                // 5 gives 5.
                iv2[keyValue] = (byte) ((keyValue - 4) * keyValue);
                keyValue++;
            }
            iv = iv2;
        }
        // Both modes use the same key and IV, so output from mode 1 is accepted by mode 2 with the
        // same password.
        cipher.init(opMode, secretKeySpec, new IvParameterSpec(iv));
        byte[] doFinal = cipher.doFinal(data);
        Intrinsics.checkNotNullExpressionValue(doFinal, "cipher.doFinal(data)");
        return doFinal;
    }

    public static final byte[] encrypt(byte[] data, char[] password)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(password, "password");
        // 1 is Cipher.ENCRYPT_MODE.
        return crypt(1, data, password, null);
    }

    public static final byte[] decrypt(byte[] data, char[] password)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(password, "password");
        // 2 is Cipher.DECRYPT_MODE.
        return crypt(2, data, password, null);
    }

    /**
     * These constants are built at class load, so they are set before crypt reads them.
     */
    public static final String AES = new String(new char[]{'A', 'E', 'S'});
    public static final String AES_TRANSFORMATION = new String(new char[]{'A', 'E', 'S', '/', 'C', 'B', 'C', '/', 'P', 'K', 'C', 'S',
            '5', 'P', 'a', 'd', 'd', 'i', 'n', 'g'});
    public static final String KDF_ALGORITHM = new String(new char[]{'P', 'B', 'K', 'D', 'F', '2', 'W', 'i', 't', 'h', 'H', 'm',
            'a', 'c', 'S', 'H', 'A', '1'});
}
