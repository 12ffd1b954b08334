/*
 * Produces a lowercase hex digest of a string, trying BlockDigest first and falling back to the
 * platform MD5 MessageDigest if that throws.
 */
package unnamed;

import java.security.MessageDigest;

public final class HashHelper {

    public String key;

    public HashHelper(String strKey) {
        this.key = strKey;
    }

    public final String hash(String text) {

        try {

            BlockDigest md = new BlockDigest();
            byte[] bytes = text.getBytes();
            md.update(md.context, bytes, 0, bytes.length);
            return md.hexDigest();

        } catch (Exception e) {
            // fall back to the platform MD5 digest
        }

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());

            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff"; byte 10 gives "a", which is padded below to "0a".
                String hex = Integer.toHexString(0xff & byteData[i]);
                if (hex.length() < 2)
                    hex = "0" + hex;
                sb.append(hex);
            }

            return sb.toString();

        } catch (Exception e) {
            // no digest available
        }

        // Reached when both attempts throw, including for null text.
        return "";

    }

}
