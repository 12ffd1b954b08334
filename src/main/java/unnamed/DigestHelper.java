/*
 * Hashes keys to lowercase hex strings. hashKey encodes the key as UTF-8, and toHexDigest runs the
 * bytes through the MessageDigest held in digestHolder, which DigestFactory creates.
 */
package unnamed;

import java.security.MessageDigest;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class DigestHelper {

	public static final LazyThreadLocal digestHolder = new LazyThreadLocal<>(DigestFactory.INSTANCE);


	public static final String toHexDigest(final byte[] data) {
		Intrinsics.checkNotNullParameter(data, "data");

		final MessageDigest digest = (MessageDigest) DigestHelper.digestHolder.get();
		// reset() drops any input left on the held instance, so earlier calls can't change this
		// result.
		digest.reset();
		digest.update(data);
		final byte[] bs = digest.digest();

		Intrinsics.checkNotNullExpressionValue(bs, "digest");

		Intrinsics.checkNotNullParameter(bs, "$this$encodeHexString");

		Intrinsics.checkNotNullParameter(bs, "$this$encodeHex");

		// Two chars per byte, so a 20-byte SHA-1 result gives 40 chars.
		final char[] hexChars = new char[(bs.length) << 1];
		final char[] digits = "0123456789abcdef".toCharArray();
		int hexIndex = 0;

		// Two hex digits per byte, high nibble first.
		for (int i = 0, length = bs.length; i < length; ++i) {
			// The 240 mask stops negative bytes from sign-extending. Byte 0x3C gives '3' then 'c',
			// and byte -1 gives "ff".
			hexChars[hexIndex++] = digits[(bs[i] & 240) >>> 4];
			hexChars[hexIndex++] = digits[bs[i] & 15];
		}

		return new String(hexChars);
	}


	public static final String hashKey(final String key) {
		Intrinsics.checkNotNullParameter(key, "key");

		// UTF-8 keeps the hash the same whatever the platform's default charset is; an empty key
		// hashes zero bytes.
		final byte[] data = key.getBytes(Charsets.UTF_8);
		Intrinsics.checkNotNullExpressionValue(data, "(this as java.lang.String).getBytes(charset)");

		return DigestHelper.toHexDigest(data);
	}

}
