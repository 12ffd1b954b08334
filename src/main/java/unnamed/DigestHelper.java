package unnamed;

import java.security.MessageDigest;

public final class DigestHelper {

	public static final LazyThreadLocal digestHolder = new LazyThreadLocal<>(DigestFactory.INSTANCE);


	public static final String toHexDigest(final byte[] data) {
		e24.c(data, "data");

		final MessageDigest digest = (MessageDigest) DigestHelper.digestHolder.get();
		digest.reset();
		digest.update(data);
		final byte[] bs = digest.digest();

		e24.b(bs, "digest");

		e24.c(bs, "$this$encodeHexString");

		e24.c(bs, "$this$encodeHex");

		final char[] hexChars = new char[(bs.length) << 1];
		final char[] digits = HexChars.DIGITS;
		int hexIndex = 0;

		// Two hex digits per byte, high nibble first.
		for (int i = 0, length = bs.length; i < length; ++i) {
			hexChars[hexIndex++] = digits[(bs[i] & 240) >>> 4];
			hexChars[hexIndex++] = digits[bs[i] & 15];
		}

		return new String(hexChars);
	}


	public static final String hashKey(final String key) {
		e24.c(key, "key");

		final byte[] data = key.getBytes(m34.a);
		e24.b(data, "(this as java.lang.String).getBytes(charset)");

		return DigestHelper.toHexDigest(data);
	}

}
