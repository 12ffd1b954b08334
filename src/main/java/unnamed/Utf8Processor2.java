package unnamed;

public final class Utf8Processor2 extends Utf8Processor {
  /**
   * Checks a UTF-8 byte range that continues from state (0, or what the previous range
   * returned): 0 if well-formed, -1 if malformed, otherwise the state of an incomplete trailing
   * sequence.
   */
  @Override
  public final int encodeSpan(int state, byte[] bytes, int index, int limit) {
    // A nonzero state holds the start of a sequence cut off at the end of the previous range:
    // finish that sequence first.
    if (state != 0) {
      if (index >= limit) {
        return state;
      }
      int byte1 = (byte) state;
      if (byte1 < (byte) 0xE0) {
        if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
          return -1;
        }
      } else if (byte1 < (byte) 0xF0) {
        int byte2 = (byte) ~(state >> 8);
        if (byte2 == 0) {
          byte2 = bytes[index++];
          if (index >= limit) {
            return Utf8Util.incompleteStateFor(byte1, byte2);
          }
        }
        if (byte2 > (byte) 0xBF
            || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
            || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
            || bytes[index++] > (byte) 0xBF) {
          return -1;
        }
      } else {
        int byte2 = (byte) ~(state >> 8);
        int byte3 = 0;
        if (byte2 == 0) {
          byte2 = bytes[index++];
          if (index >= limit) {
            return Utf8Util.incompleteStateFor(byte1, byte2);
          }
        } else {
          byte3 = (byte) (state >> 16);
        }
        if (byte3 == 0) {
          byte3 = bytes[index++];
          if (index >= limit) {
            return Utf8Util.incompleteStateFor(byte1, byte2, byte3);
          }
        }
        if (byte2 > (byte) 0xBF
            || (((byte1 << 28) + (byte2 + (byte) 0x70)) >> 30) != 0
            || byte3 > (byte) 0xBF
            || bytes[index++] > (byte) 0xBF) {
          return -1;
        }
      }
    }
    // Skip the leading ASCII run.
    while (index < limit && bytes[index] >= 0) {
      index++;
    }
    // An empty or all-ASCII range is complete.
    if (index >= limit) {
      return 0;
    }
    while (index < limit) {
      // Bytes are signed: ASCII is 0 to 127 and everything else is negative, so the bounds below
      // are byte-cast.
      int byte1 = bytes[index++];
      if (byte1 < 0) {
        // Continuation bytes 0x80 to 0xBF are negative and below 0xE0, so a stray one lands here
        // and fails the 0xC2 check.
        if (byte1 < (byte) 0xE0) {
          // Two byte sequence.
          if (index >= limit) {
            // Missing continuation
            return byte1;
          }

          // Lead bytes below C2 would be overlong encodings.
          if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
            return -1;
          }
        } else if (byte1 < (byte) 0xF0) {
          // Three byte sequence.
          if (index >= limit - 1) {
            // Missing continuation bytes
            return Utf8Util.incompleteStateFor(bytes, index, limit);
          }

          final int byte2 = bytes[index++];
          // After E0 the second byte must be at least A0, and after ED it must be below A0. Any
          // byte above (byte) 0xBF, ASCII included, is not a continuation.
          if (byte2 > (byte) 0xBF
              || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0) // Overlong
              || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0) // Surrogates
              || bytes[index++] > (byte) 0xBF) {
            return -1;
          }
        } else {
          // Four byte sequence.
          if (index >= limit - 2) {
            // Missing continuation bytes
            return Utf8Util.incompleteStateFor(bytes, index, limit);
          }

          final int byte2 = bytes[index++];
          // The shift test accepts only F0 90 through F4 8F. F0 90 gives 0, F0 8F gives -1
          // (overlong), F4 90 gives 1 (above 10FFFF), and leads F5 and up also give nonzero
          // values.
          if (byte2 > (byte) 0xBF
              // Rejects overlong forms and code points above 10FFFF
              || ((((byte1 << 28) + (byte2 + (byte) 0x70)) >> 30) != 0)
              // Third byte should be a continuation byte
              || bytes[index++] > (byte) 0xBF
              // Fourth byte should be a continuation byte
              || bytes[index++] > (byte) 0xBF) {
            return -1;
          }
        }
      }
    }
    return 0;
  }

  /**
   * Decodes a UTF-8 {@link String} from a portion of the given byte array.
   */
  @Override
  public final String decodeString(byte[] bytes, int index, int size) throws InvalidProtocolBuffer {
    // A negative index, size or remaining length sets the sign bit. For example, length 10, index
    // 4 and size 7 give -1, which throws.
    if ((index | size | bytes.length - index - size) < 0) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("buffer length=%d, index=%d, size=%d",
              bytes.length, index, size));
    }

    int offset = index;
    final int limit = offset + size;
    // size chars always suffice, because each byte yields at most one char and four bytes yield
    // two.
    final char[] resultArr = new char[size];
    int resultPos = 0;

    // Optimize for the common case where the byte array contains only single byte codepoints.
    while (offset < limit) {
      byte b = bytes[offset];
      if (!Utf8DecodeUtil.isOneByte(b)) {
        break;
      }
      offset++;
      resultArr[resultPos++] = (char) b;
    }

    while (offset < limit) {
      byte byte1 = bytes[offset++];
      if (Utf8DecodeUtil.isOneByte(byte1)) {
        // One byte encoding.
        resultArr[resultPos++] = (char) byte1;
        // Copy the rest of an ASCII run directly.
        while (offset < limit) {
          byte b = bytes[offset];
          if (!Utf8DecodeUtil.isOneByte(b)) {
            break;
          }
          offset++;
          resultArr[resultPos++] = (char) b;
        }
      } else if (byte1 < (byte) 0xE0) {
        // Two byte encoding.
        if (offset >= limit) {
          // A sequence cut off by limit is rejected here. Continuation bytes themselves are not
          // checked in this method.
          throw InvalidProtocolBuffer.invalidUtf8();
        }
        Utf8DecodeUtil.handleTwoBytes(byte1, bytes[offset++], resultArr, resultPos++);
      } else if (byte1 < (byte) 0xF0) {
        // Three byte encoding.
        if (offset >= limit - 1) {
          throw InvalidProtocolBuffer.invalidUtf8();
        }
        Utf8DecodeUtil.handleThreeBytes(byte1, bytes[offset++], bytes[offset++], resultArr, resultPos++);
      } else {
        // Four byte encoding.
        if (offset >= limit - 2) {
          throw InvalidProtocolBuffer.invalidUtf8();
        }
        byte byte2 = bytes[offset++];
        byte byte3 = bytes[offset++];
        Utf8DecodeUtil.handleFourBytes(byte1, byte2, byte3, bytes[offset++], resultArr, resultPos);
        // 4-byte case requires two chars.
        resultPos += 2;
      }
    }
    return new String(resultArr, 0, resultPos);
  }

  /**
   * Encodes the given characters into the byte array using UTF-8 and returns the end position.
   */
  @Override
  public final int encodeChars(CharSequence sequence, byte[] bytes, int index, int size) {
    final int inputLength = sequence.length();
    // size is the room after index, so writes stay below index + size.
    final int outputLimit = index + size;
    int inputIndex = 0;
    int outputIndex = index;

    // Copy the leading ASCII run directly.
    char c;
    // Stops at the first non-ASCII char or when the output is full.
    while (inputIndex < inputLength
        && (c = sequence.charAt(inputIndex)) < 0x80
        && (outputIndex < outputLimit)) {
      bytes[outputIndex++] = (byte) c;
      inputIndex++;
    }

    if (inputIndex == inputLength) {
      // We have completely consumed the input.
      return outputIndex;
    }

    // Non-ASCII char at index.
    int index2 = inputIndex + index;
    // index2 starts at index + inputIndex because the ASCII run wrote one byte per char.
    for (; inputIndex < inputLength; inputIndex++, index2++) {
      char c2 = sequence.charAt(inputIndex);
      // Every branch also needs room, so a char that does not fit falls through to the last branch
      // and throws.
      if (c2 < 0x80 && index2 < outputLimit) {
        bytes[index2] = (byte) c2;
      } else if (c2 < 0x800 && index2 <= outputLimit - 2) { // 11 bits, two bytes
        // For example, U+00E9 gives C3 A9. The byte cast drops the extra high bits of 0xF << 6.
        bytes[index2++] = (byte) ((0xF << 6) | (c2 >>> 6));
        bytes[index2] = (byte) (0x80 | (0x3F & c2));
      } else if ((c2 < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c2) && index2 <= outputLimit - 3) {
        // Maximum single-char code point is 0xFFFF, 16 bits, three bytes
        bytes[index2++] = (byte) ((0xF << 5) | (c2 >>> 12));
        // With the lead byte above, U+20AC gives E2 82 AC.
        bytes[index2++] = (byte) (0x80 | (0x3F & (c2 >>> 6)));
        bytes[index2] = (byte) (0x80 | (0x3F & c2));
      } else if (index2 <= outputLimit - 4) {
        // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four bytes
        final char high = c2;
        final char low;
        // The low surrogate is consumed here, so the loop increment steps past both chars.
        if (inputIndex + 1 == sequence.length()
            || !Character.isSurrogatePair(
            high, (low = sequence.charAt(++inputIndex)))) {
          throw new UnpairedSurrogateException(inputIndex - 1, inputLength);
        }
        int codePoint = Character.toCodePoint(high, low);
        // For example, U+1F600 gives F0 9F 98 80.
        bytes[index2++] = (byte) ((0xF << 4) | (codePoint >>> 18));
        bytes[index2++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
        bytes[index2++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
        bytes[index2] = (byte) (0x80 | (0x3F & codePoint));
      } else {
        // An unpaired surrogate is reported as such rather than as an out-of-bounds write.
        if (Character.MIN_SURROGATE <= c2
            && c2 <= Character.MAX_SURROGATE
            && (inputIndex + 1 == sequence.length()
            || !Character.isSurrogatePair(c2, sequence.charAt(inputIndex + 1)))) {
          throw new UnpairedSurrogateException(inputIndex, inputLength);
        }
        throw new ArrayIndexOutOfBoundsException(
            "Failed writing " + c2 + " at index " + index2);
      }
    }
    // Position just after the last byte written.
    return index2;
  }
}
