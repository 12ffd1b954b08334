/*
 * Builds the MessageDigest used for hashing keys. It tries SHA-1, SHA-256, SHA-384 and SHA-512 in
 * turn, each under two spellings, and logs the algorithm it settled on.
 */
package unnamed;

import java.security.MessageDigest;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DigestFactory extends Lambda implements Function0 {

	/**
	 * Shared instance with no state of its own; each invoke() call looks up a fresh digest.
	 */
	public static final DigestFactory INSTANCE = new DigestFactory();

	@Override
	public Object invoke() {
		// SHA-1 first: its 40 hex digits keep hashKey's cache keys (e.g. "img-remote-" + hash) within
		// the disk cache's 64 characters.
		final int[] bitLengths = {1, 256, 384, 512};
		MessageDigest digest = null;

		// Tries "SHA-<n>" first, then "SHA<n>", until one algorithm is available.
		for (int i = 0; i < 4; i++) {
			final int bitLength = bitLengths[i];
			final String hashName = "SHA-" + bitLength;

			try {
				digest = MessageDigest.getInstance(hashName);
			} catch (final Throwable e) {
				Logger.warn("CryptoHelper", (CharSequence) ("keyHasher error (" + hashName + "): " + e), e);

				final String altHashName = "SHA" + bitLength;
				try {
					digest = MessageDigest.getInstance(altHashName);
				} catch (final Throwable altE) {
					Logger.warn("CryptoHelper", (CharSequence) ("keyHasher error (" + altHashName + "): " + altE), altE);
				}
			}

			// The first successful lookup ends the loop, so the longer algorithms are tried only
			// when every earlier name failed; each failure is logged with its exception.
			if (digest != null) {
				break;
			}
		}
		final Logger5 logger = Logger.instance;
		if (logger.isLoggable(400)) {
			logger.log("CryptoHelper", 400, "localMessageDigest algorithm: " + (digest != null ? digest.getAlgorithm() : null),
					Logger5.NO_ERROR, LogExtras.EMPTY);
		}
		// When no name worked, digest is still null, and this throws NullPointerException instead
		// of returning null.
		Intrinsics.checkNotNull(digest);

		return digest;
	}

	public DigestFactory() {
		super(0);
	}

}
