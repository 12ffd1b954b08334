/*
 * Validates, decodes and encodes UTF-8, reading and writing bytes through UnsafeMemory.
 * partialIsValidUtf8 checks one chunk and can resume from a packed state for a sequence split at
 * the end of the previous chunk. It returns 0 when the chunk ends cleanly, -1 when it is
 * malformed, or a new state when a sequence is cut off at limit; incompleteState builds that
 * state. decodeString turns a byte slice into a String, and encodeChars writes chars as UTF-8 and
 * returns the next free index.
 */
package unnamed;

public final class Utf8Coder extends Utf8Processor {
	@Override
	public final int partialIsValidUtf8(int state, byte[] bytes, int index, int limit) {
		// The OR is negative if any of index, limit or the room after limit is negative, so one
		// test catches all three.
		if ((index | limit | bytes.length - limit) < 0) {
			throw new ArrayIndexOutOfBoundsException(String.format("Array length=%d, index=%d, limit=%d",
					Integer.valueOf(bytes.length), Integer.valueOf(index), Integer.valueOf(limit)));
		}
		// A non-zero state holds the lead byte in its low eight bits. It also holds the complement
		// of the second byte in bits 8 to 15 and any third byte in bits 16 to 23.
		if (state != 0) {
			// With no new bytes to read, the pending state is returned unchanged.
			if (index >= limit) {
				return state;
			}
			int byte1 = (byte) state;
			// A lead byte below 0xE0 starts a two-byte sequence. A lead below 0xC2 is a
			// continuation byte or an overlong form, and any byte above 0xBF (signed -65) is not a
			// continuation.
			if (byte1 < (byte) -32) {
				if (byte1 < (byte) -62 || UnsafeMemory.getByte(bytes, (long) index++) > (byte) -65) {
					return -1;
				}
			} else if (byte1 < (byte) -16) {
				int byte2 = (byte) ~(state >> 8);
				// A zero here means only the lead byte was stored, so the second byte is read now.
				// If that byte uses up the chunk, a new state holding both bytes is returned.
				if (byte2 == 0) {
					byte2 = UnsafeMemory.getByte(bytes, (long) index++);
					if (index >= limit) {
						return Utf8States.incompleteStateFor(byte1, (byte) byte2);
					}
				}
				// Rejects a second byte that is not a continuation. It also rejects an overlong
				// 0xE0 sequence (second byte below 0xA0) and surrogates (0xED followed by 0xA0 or
				// higher), then checks the third byte.
				if (byte2 > (byte) -65 || (byte1 == (byte) -32 && byte2 < (byte) -96) || (byte1 == (byte) -19 && byte2 >= (byte) -96) || UnsafeMemory.getByte(bytes, (long) index++) > (byte) -65) {
					return -1;
				}
			} else {
				int byte2 = (byte) ~(state >> 8);
				int byte3 = 0;
				if (byte2 == 0) {
					byte2 = UnsafeMemory.getByte(bytes, (long) index++);
					if (index >= limit) {
						return Utf8States.incompleteStateFor(byte1, (byte) byte2);
					}
				} else {
					byte3 = (byte) (state >> 16);
				}
				if (byte3 == 0) {
					byte3 = UnsafeMemory.getByte(bytes, (long) index++);
					if (index >= limit) {
						return Utf8States.incompleteStateFor(byte1, (byte) byte2, (byte) byte3);
					}
				}
				// The lead's low bits shifted to the top, plus the second byte plus 112, have zero
				// top two bits only when the lead and second byte keep the code point within
				// U+10000 to U+10FFFF. For example, 0xF0 0x8F gives 0 + (-113 + 112) = -1, which
				// shifts to -1 and fails.
				if (byte2 > (byte) -65 || ((byte1 << 28) + (byte2 + 112)) >> 30 != 0 || byte3 > (byte) -65 || UnsafeMemory.getByte(bytes, (long) index++) > (byte) -65) {
					return -1;
				}
			}
		}
		// From here, index is the first byte not yet checked, and count is how many bytes remain
		// before limit.
		long start = index;
		int count = (int) (limit - start);
		int asciiCount;
		// Only runs of 16 bytes or more are scanned ahead for plain ASCII
		if (count >= 16) {
			long scan = start;
			asciiCount = 0;
			// Counts leading bytes whose sign bit is clear; a negative byte is the first non-ASCII
			// one.
			while (true) {
				if (asciiCount >= count) {
					asciiCount = count;
					break;
				}
				long next = scan + 1L;
				if (UnsafeMemory.getByte(bytes, scan) < 0) {
					break;
				}
				asciiCount++;
				scan = next;
			}
		} else {
			asciiCount = 0;
		}
		int remaining = count - asciiCount;
		long j = start + asciiCount;
		// Each pass skips ASCII bytes, then checks one multi-byte sequence led by b. The inner
		// loop leaves j already past b.
		while (true) {
			byte b = (byte) 0;
			while (remaining > 0) {
				long next = j + 1L;
				b = UnsafeMemory.getByte(bytes, j);
				if (b < 0) {
					j = next;
					break;
				}
				remaining--;
				j = next;
			}
			// 0 means every byte was used and no sequence is left open.
			if (remaining == 0) {
				return 0;
			}
			remaining--;
			long next;
			if (b < (byte) -32) {
				// A two-byte lead that is the chunk's last byte is returned as the state itself.
				if (remaining == 0) {
					return b;
				}
				remaining--;
				if (b < (byte) -62) {
					return -1;
				}
				next = j + 1L;
				if (UnsafeMemory.getByte(bytes, j) > (byte) -65) {
					return -1;
				}
			} else {
				if (b < (byte) -16) {
					// With fewer than two bytes left, incompleteState packs the partial sequence
					// into a state.
					if (remaining < 2) {
						return incompleteState(bytes, b, j, remaining);
					}
					remaining -= 2;
					long third = j + 1L;
					byte b2 = UnsafeMemory.getByte(bytes, j);
					// These are the same three-byte rules as in the resume path above.
					if (b2 <= (byte) -65 && (b != (byte) -32 || b2 >= (byte) -96) && (b != (byte) -19 || b2 < (byte) -96)) {
						j = third + 1L;
						if (UnsafeMemory.getByte(bytes, third) <= (byte) -65) {
							// continue skips the shared j = next at the bottom, since j has
							// already moved past the third byte.
							continue;
						}
					}
					return -1;
				}
				if (remaining < 3) {
					return incompleteState(bytes, b, j, remaining);
				}
				remaining -= 3;
				long third = j + 1L;
				int second = UnsafeMemory.getByte(bytes, j);
				if (second > -65) {
					return -1;
				}
				// This is the same range test as in the resume path. For example, 0xF4 0x90 gives
				// 0x40000000 + 0, which shifts to 1 and fails.
				second += 112;
				if (second + (b << 28) >> 30 != 0) {
					return -1;
				}
				long fourth = third + 1L;
				if (UnsafeMemory.getByte(bytes, third) > -65) {
					return -1;
				}
				next = fourth + 1L;
				if (UnsafeMemory.getByte(bytes, fourth) > -65) {
					return -1;
				}
			}
			j = next;
		}
	}

	@Override
	public final String decodeString(byte[] bytes, int offset, int length) throws InvalidProtocolBuffer {
		// The same OR test also catches a slice that runs past the end of the array.
		if ((offset | length | ((bytes.length - offset) - length)) < 0) {
			throw new ArrayIndexOutOfBoundsException((String.format("buffer length=%d, index=%d, size=%d", new Object[]{
					Integer.valueOf(bytes.length),
					Integer.valueOf(offset),
					Integer.valueOf(length)
			})));
		}
		int offLimit = offset + length;
		// Each byte yields at most one char, and a four-byte sequence yields two chars, so length
		// chars are always enough.
		char[] resultArr = new char[length];
		int resultPos = 0;
		// The fast path copies leading ASCII bytes straight across as chars.
		while (offset < offLimit) {
			byte b = UnsafeMemory.getByte(bytes, offset);
			if (!ByteStreams.isOneByte(b)) {
				break;
			}
			offset++;
			resultArr[resultPos] = (char) b;
			resultPos++;
		}
		while (offset < offLimit) {
			int offset2 = offset + 1;
			byte b2 = UnsafeMemory.getByte(bytes, offset);
			if (ByteStreams.isOneByte(b2)) {
				resultArr[resultPos] = (char) b2;
				resultPos++;
				offset = offset2;
				// After an ASCII byte, the rest of that ASCII run is copied in a tight loop.
				while (offset < offLimit) {
					byte b3 = UnsafeMemory.getByte(bytes, offset);
					if (!ByteStreams.isOneByte(b3)) {
						break;
					}
					offset++;
					resultArr[resultPos] = (char) b3;
					resultPos++;
				}
			} else if (b2 < (byte) -32) {
				// A lead byte without enough bytes before offLimit throws instead of reading past
				// the slice.
				if (offset2 >= offLimit) {
					throw InvalidProtocolBuffer.invalidUtf8();
				}
				ByteStreams.handleTwoBytes(b2, UnsafeMemory.getByte(bytes, offset2), resultArr, resultPos);
				offset = offset2 + 1;
				resultPos++;
			} else if (b2 < (byte) -16) {
				if (offset2 >= offLimit - 1) {
					throw InvalidProtocolBuffer.invalidUtf8();
				}
				int offset3 = offset2 + 1;
				ByteStreams.handleThreeBytes(b2, UnsafeMemory.getByte(bytes, offset2), UnsafeMemory.getByte(bytes, offset3), resultArr, resultPos);
				offset = offset3 + 1;
				resultPos++;
			} else {
				if (offset2 >= offLimit - 2) {
					throw InvalidProtocolBuffer.invalidUtf8();
				}
				int offset3 = offset2 + 1;
				byte b4 = UnsafeMemory.getByte(bytes, offset2);
				int offset4 = offset3 + 1;
				ByteStreams.handleFourBytes(b2, b4, UnsafeMemory.getByte(bytes, offset3), UnsafeMemory.getByte(bytes, offset4), resultArr, resultPos);
				// a four-byte sequence yields a surrogate pair
				resultPos = resultPos + 1 + 1;
				offset = offset4 + 1;
			}
		}
		// resultPos, not length, gives the number of chars actually produced.
		return new String(resultArr, 0, resultPos);
	}

	@Override
	public final int encodeChars(CharSequence charSequence, byte[] bytes, int offset, int length) {
		// Positions are absolute array indexes, and the write window runs from offset to offset +
		// length.
		long outP = offset;
		long limit = length + outP;
		int p = charSequence.length();
		// Rejects more chars than the window has bytes, since each char needs at least one, and
		// rejects a window that runs past the end of the array.
		if (p > length || bytes.length - length < offset) {
			throw new ArrayIndexOutOfBoundsException(new StringBuilder(37).append("Failed writing ").append(charSequence.charAt(p - 1)).append(" at index ").append(offset + length).toString());
		}
		int i = 0;
		char c;
		// Fast path for leading ASCII chars. If every char is ASCII, the next free index is
		// returned at once.
		while (i < p) {
			c = charSequence.charAt(i);
			if (c >= 128) {
				break;
			}
			UnsafeMemory.putByte(bytes, outP, (byte) c);
			i++;
			outP++;
		}
		if (i == p) {
			return (int) outP;
		}
		while (i < p) {
			c = charSequence.charAt(i);
			if (c < 128 && outP < limit) {
				UnsafeMemory.putByte(bytes, outP, (byte) c);
				outP++;
			} else if (c < '\u0800' && outP <= limit - 2) {
				long outP2 = outP + 1;
				// 960 is 0x3C0, and the byte cast keeps 0xC0 as the 110 lead prefix above c's top
				// bits. For example, U+00E9 becomes 0xC3 0xA9.
				UnsafeMemory.putByte(bytes, outP, (byte) ((c >>> 6) | 960));
				UnsafeMemory.putByte(bytes, outP2, (byte) ((c & 63) | 128));
				outP = outP2 + 1;
			} else if ((c < '\ud800' || '\udfff' < c) && outP <= limit - 3) {
				long outP2 = outP + 1;
				UnsafeMemory.putByte(bytes, outP, (byte) ((c >>> 12) | 480));
				long outP3 = outP2 + 1;
				UnsafeMemory.putByte(bytes, outP2, (byte) (((c >>> 6) & 63) | 128));
				UnsafeMemory.putByte(bytes, outP3, (byte) ((c & 63) | 128));
				outP = outP3 + 1;
			} else if (outP > limit - 4) {
				if ('\ud800' <= c && c <= '\udfff' && (i + 1 == p || !Character.isSurrogatePair(c, charSequence.charAt(i + 1)))) {
					throw new UnpairedSurrogateError(i, p);
				}
				throw new ArrayIndexOutOfBoundsException(new StringBuilder(46).append("Failed writing ").append(c).append(" at index ").append(outP).toString());
			} else {
				// A high surrogate followed by its low partner encodes one code point in four
				// bytes and uses up both chars.
				int next = i + 1;
				if (next != p) {
					char low = charSequence.charAt(next);
					if (Character.isSurrogatePair(c, low)) {
						int codePoint = Character.toCodePoint(c, low);
						long outP4 = outP + 1;
						UnsafeMemory.putByte(bytes, outP, (byte) ((codePoint >>> 18) | 240));
						long outP5 = outP4 + 1;
						UnsafeMemory.putByte(bytes, outP4, (byte) (((codePoint >>> 12) & 63) | 128));
						long outP6 = outP5 + 1;
						UnsafeMemory.putByte(bytes, outP5, (byte) (((codePoint >>> 6) & 63) | 128));
						outP = outP6 + 1;
						UnsafeMemory.putByte(bytes, outP6, (byte) ((codePoint & 63) | 128));
						i = next + 1;
						continue;
					}
					i = next;
				}
				// A surrogate without a valid partner throws UnpairedSurrogateError.
				throw new UnpairedSurrogateError(i - 1, p);
			}
			i++;
		}
		return (int) outP;
	}

	/**
	 * Packs a sequence cut off at the end of the chunk from its lead byte and the zero, one or two
	 * bytes after it. Any other remaining count raises an AssertionError.
	 */
	public static int incompleteState(byte[] bytes, int byte1, long index, int remaining) {
		if (remaining != 0) {
			if (remaining != 1) {
				if (remaining != 2) {
					throw new AssertionError();
				}
				return Utf8States.incompleteStateFor(byte1, UnsafeMemory.getByte(bytes, index), UnsafeMemory.getByte(bytes, index + 1L));
			}
			return Utf8States.incompleteStateFor(byte1, UnsafeMemory.getByte(bytes, index));
		}
		return Utf8States.incompleteStateFor(byte1);
	}
}
