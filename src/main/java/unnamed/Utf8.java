/*
 * Answers UTF-8 questions: validates byte ranges through a processor chosen at class load, packs
 * the bytes of an unfinished sequence into an int state, and counts the encoded length of a
 * character sequence.
 */
package unnamed;

public final class Utf8 {

	/**
	 * Uses the unsafe processor only when both PlatformSupport flags are true.
	 */
	public static final Utf8Processor coder = PlatformSupport.hasUnsafeMemoryAccess && PlatformSupport.hasUnsafeArrayAccess ? new UnsafeUtf8Processor() : new SafeUtf8Processor();

	public static boolean isWellFormed(byte[] bytes, int start, int end) {
		// Well-formed only when validation starting from state 0 also ends in state 0.
		return coder.validateState(0, bytes, start, end) == 0;
	}

	/**
	 * Packs the bytes of an incomplete sequence ending at {@code end} into a state value, or -1.
	 */
	public static int partialStateAt(byte[] bytes, int start, int end) {
		// Needs start of at least 1, since the byte before start is read.
		byte previous = bytes[start - 1];
		switch (end - start) {
		case 0:
			return oneByteState(previous);
		case 1:
			byte byte1 = bytes[start];
			return twoByteState(previous, byte1);
		case 2:
			byte byte2 = bytes[start];
			byte byte3 = bytes[start + 1];
			return threeByteState(previous, byte2, byte3);
		// Two or more bytes after start, or end before start, are rejected.
		default:
			throw new AssertionError();
		}
	}

	public static int oneByteState(int byte0) {
		return (byte0 > -12) ? -1 : byte0;
	}

	public static int twoByteState(int byte0, int byte1) {
		if (byte0 > -12 || byte1 > -65) return -1;
		// byte0 fills the low byte and byte1 is XORed in shifted by 8; out-of-range bytes give -1.
		return byte0 ^ byte1 << 8;
	}

	public static int threeByteState(int byte0, int byte1, int byte2) {
		if (byte0 > -12 || byte1 > -65 || byte2 > -65) return -1;
		return byte0 ^ byte1 << 8 ^ byte2 << 16;
	}

	public static int encodedLength(CharSequence sequence) {
		int utf16Length = sequence.length();
		int utf8Length = utf16Length;
		int i = 0;

		while (true) {
			// Leading chars below 128 need one byte each, which utf8Length already counts.
			if (i >= utf16Length || sequence.charAt(i) >= 128) break;
			++i;
		}

		while (true) {
			if (i >= utf16Length) {
				break;
			}

			char c = sequence.charAt(i);
			if (c < 2048) {
				// (127 - c) >>> 31 is 1 for any c above 127; e.g. 'é' (233) adds 1 for a two-byte
				// total.
				utf8Length += 127 - c >>> 31;
				++i;
			} else {
				int utf16LengthCopy = sequence.length();
				while (i < utf16LengthCopy) {
					c = sequence.charAt(i);
					if (c < 2048) {
						utf8Length += 127 - c >>> 31;
					} else {
						// Chars from 2048 up need three bytes; a valid surrogate pair gets these 2
						// extra plus a skip of the low surrogate, giving four bytes for two chars.
						utf8Length += 2;
						if (c >= '\ud800' && c <= '\udfff') {
							int cp = Character.codePointAt(sequence, i);

							if (cp < '\uffff') {
								throw new UnpairedSurrogateException(i, utf16LengthCopy);
							}
							++i;
						}
					}
					++i;
				}
				break;
			}
		}
		// A total below the char count means the int wrapped; the message adds 2^32 to show the
		// true length.
		if (utf8Length < utf16Length) {
			throw new IllegalArgumentException(
					"UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
		} else {
			return utf8Length;
		}
	}
}
