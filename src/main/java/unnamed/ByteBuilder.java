/*
 * Growable byte buffer for ASCII text. The bytes array is the storage, and length is the count of
 * bytes in use; most read, compare and search methods stop at length rather than at the array
 * size. Appends grow the array through ensureCapacity, while dropLast only lowers length. Builders
 * compare with each other byte by byte, and with Strings and chars through the case-folding
 * helpers. release hands the builder back to the BuilderPool held by the Companion.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ByteBuilder {

   public static final ByteBuilder.Companion Companion = new ByteBuilder.Companion((DefaultConstructorMarker)null);
   public byte[] bytes;
   /**
    * Count of bytes in use. Bytes past it are spare capacity or leftovers from dropLast.
    */
   public int length;

   /**
    * Uses the string's ASCII bytes as the storage, already full to capacity, so the first append
    * grows the array.
    */
   public ByteBuilder(String value) {
      Intrinsics.checkNotNullParameter(value, "value");
      byte[] asciiBytes = AsciiUtils.toAsciiBytes((CharSequence)value);
      Intrinsics.checkNotNullParameter(asciiBytes, "value");
      this.length = asciiBytes.length;
      Intrinsics.checkNotNullParameter(asciiBytes, "value");
      this.bytes = asciiBytes;
   }

   // bit 0 of defaults selects the default capacity of 32
   public ByteBuilder(int initialCapacity, int defaults) {
      // With bit 0 clear, a negative initialCapacity makes the array allocation throw.
      byte[] buffer = new byte[(defaults & 1) != 0 ? 32 : initialCapacity];
      Intrinsics.checkNotNullParameter(buffer, "value");
      this.bytes = buffer;
      this.length = 0;
   }

   /**
    * Grows only when the new length exceeds the array, so a zero length skips growth.
    * System.arraycopy still throws for a negative length or an out-of-range offset.
    */
   public final ByteBuilder appendBytes(byte[] bytes, int offset, int length) {
      Intrinsics.checkNotNullParameter(bytes, "bytes");
      int newLength = this.length + length;
      if (length > 0 && newLength - this.bytes.length > 0) {
         this.ensureCapacity(newLength);
      }

      System.arraycopy(bytes, offset, this.bytes, this.length, length);
      this.length = newLength;
      return this;
   }

   public final boolean isEmpty() {
      return this.length == 0;
   }

   /**
    * Only the upper bound is checked here; a negative index is caught by the array access itself.
    */
   public final byte byteAt(int index) {
      if (index >= this.length) {
         throw new ArrayIndexOutOfBoundsException(index);
      } else {
         return this.bytes[index];
      }
   }

   /**
    * Searches from index 0 with ignoreCase true, so an ASCII letter also matches its other case.
    */
   public final int indexOfChar(int ch) {
      return this.indexOfFrom(ch, 0, true);
   }

   public final ByteArrayInputStream inputStreamFrom(int offset) {
      int currentLength = this.length;
      // An offset equal to length is allowed and yields an empty stream.
      if (offset < 0 || currentLength < offset) {
         String message = offset + "" + currentLength;
         throw new IllegalStateException(message.toString());
      } else {
         return new ByteArrayInputStream(this.bytes, offset, currentLength - offset);
      }
   }

   /**
    * True only for a one-byte builder. The byte is read unsigned (& 255), so a byte above 127
    * matches the char with the same code; otherwise CommonUtils.equalsAsciiIgnoreCase decides.
    */
   public final boolean equalsChar(char other) {
      boolean result = false;
      if (this.length == 1) {
         byte first = this.bytes[0];
         result = (first & 255) == other || CommonUtils.equalsAsciiIgnoreCase(first, other);
      }

      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      if (other instanceof ByteBuilder) {
         ByteBuilder otherBuilder = (ByteBuilder)other;
         if (this.length == otherBuilder.length) {
            byte[] ownBytes = this.bytes;
            byte[] otherBytes = otherBuilder.bytes;
            int lastIndex = this.length - 1;
            // Two empty builders are equal.
            if (lastIndex >= 0) {
               for (int index = 0; ownBytes[index] == otherBytes[index]; ++index) {
                  if (index == lastIndex) {
                     return true;
                  }
               }

               return false;
            }

            return true;
         }
      }

      if (other instanceof String) {
         return this.equalsString((String)other);
      }

      if (other instanceof Character) {
         return this.equalsChar(((Character)other).charValue());
      }

      return false;
   }

   @Override
   public int hashCode() {
      // Same 31-multiplier fold as Arrays.hashCode, over the first length bytes as signed values;
      // an empty builder hashes to 1. Example: bytes 65, 66 give 1*31+65 = 96, then 96*31+66 =
      // 3042.
      byte[] ownBytes = this.bytes;
      int lastIndex = this.length - 1;
      int hash = 1;
      if (lastIndex >= 0) {
         int index = 0;

         while (true) {
            hash = hash * 31 + ownBytes[index];
            if (index == lastIndex) {
               return hash;
            }

            ++index;
         }
      }

      return hash;
   }

   public final boolean equalsString(String other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // Comparing over the longer of the two lengths makes any length mismatch fail the bounds
      // check in regionMatchesWith. Example: a builder holding "abc" against "ab" gives 2 - 3 < 0,
      // so the result is false.
      return this.regionMatchesWith(other, 0, 0, Math.max(this.length, other.length()), true);
   }

   public final boolean regionMatches(String other, int thisOffset, int otherOffset) {
      Intrinsics.checkNotNullParameter(other, "other");
      // The same max trick means the two remaining tails must have equal length for a match.
      return this.regionMatchesWith(other, thisOffset, otherOffset, Math.max(this.length - thisOffset, other.length() - otherOffset), true);
   }

   public final boolean regionMatchesWith(String other, int thisOffset, int otherOffset, int length, boolean ignoreCase) {
      Intrinsics.checkNotNullParameter(other, "other");
      // A negative offset or a range that overruns either side returns false rather than throwing.
      if (otherOffset >= 0 && thisOffset >= 0 && thisOffset <= this.length - length && otherOffset <= other.length() - length) {
         byte[] ownBytes = this.bytes;
         int end = length + thisOffset;
         if (ignoreCase) {
            while (thisOffset < end) {
               if (!CommonUtils.equalsAsciiIgnoreCase(ownBytes[thisOffset], other.charAt(otherOffset))) {
                  return false;
               }

               ++thisOffset;
               ++otherOffset;
            }
         } else {
            while (thisOffset < end) {
               // The byte is read unsigned, so bytes above 127 compare against chars with the same
               // code.
               if ((ownBytes[thisOffset] & 255) != other.charAt(otherOffset)) {
                  return false;
               }

               ++thisOffset;
               ++otherOffset;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public final boolean matchesPrefix(String other, boolean ignoreCase) {
      Intrinsics.checkNotNullParameter(other, "other");
      int prefixLength = other.length();
      // An empty prefix or one longer than the builder never matches.
      if (prefixLength > 0 && this.length >= prefixLength) {
         byte[] ownBytes = this.bytes;
         int lastIndex = prefixLength - 1;
         if (ignoreCase) {
            if (lastIndex >= 0) {
               for (int index = 0; CommonUtils.equalsAsciiIgnoreCase(ownBytes[index], other.charAt(index)); ++index) {
                  if (index == lastIndex) {
                     return true;
                  }
               }

               return false;
            }
         } else {
            if (lastIndex >= 0) {
               for (int index = 0; (ownBytes[index] & 255) == other.charAt(index); ++index) {
                  if (index == lastIndex) {
                     return true;
                  }
               }

               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public final ByteBuilder append(byte value) {
      int newLength = this.length + 1;
      // Grows only when the array is exactly full. ensureCapacity then makes it at least twice as
      // large.
      if (this.length == this.bytes.length) {
         this.ensureCapacity(newLength);
      }

      this.bytes[this.length] = value;
      this.length = newLength;
      return this;
   }

   public final ByteBuilder appendAscii(String asciiString) {
      Intrinsics.checkNotNullParameter(asciiString, "asciiString");
      int count = asciiString.length();
      Intrinsics.checkNotNullParameter(asciiString, "asciiString");
      int start = this.length;
      int newLength = start + count;
      if (count > 0 && newLength - this.bytes.length > 0) {
         this.ensureCapacity(newLength);
      }

      byte[] target = this.bytes;
      for (int index = 0; index < count; ++index) {
         // The cast keeps only the low 8 bits of each char, so chars at or above 256 are stored
         // truncated.
         target[start + index] = (byte)asciiString.charAt(index);
      }

      this.length = newLength;
      return this;
   }

   public final boolean startsWith(String other) {
      Intrinsics.checkNotNullParameter(other, "other");
      // Always passes ignoreCase true to matchesPrefix.
      return this.matchesPrefix(other, true);
   }

   @Override
   public String toString() {
      // Converts the whole used range with ignoreSafety false; an empty builder yields an empty
      // string through substring.
      return this.substring(0, this.length, false);
   }

   public final String decode(Charset charset) {
      Intrinsics.checkNotNullParameter(charset, "charset");
      int currentLength = this.length;
      String text;
      if (currentLength > 0) {
         // Unlike toString, this decodes the used bytes with the given charset, so multi-byte
         // encodings are honoured.
         text = new String(this.bytes, 0, currentLength, charset);
      } else {
         text = "";
      }

      return text;
   }

   public final ByteBuilder dropLast(int len) {
      // A negative count is ignored. Example: length 5 and dropLast(2) leave length 3, with the
      // dropped bytes still in the array until later appends overwrite them.
      if (len < 0) {
         return this;
      } else if (len > this.length) {
         StringBuilder message = new StringBuilder();
         message.append("len can't be greater than the builder length (").append(len).append(" > ").append(this.length).append(')');
         throw new IllegalArgumentException(message.toString());
      } else {
         this.length -= len;
         return this;
      }
   }

   public final boolean release() {
      // Returns whatever the Companion pool's recycle reports.
      return Companion.recycle(this);
   }

   public final boolean containsAfterFirst(char ch) {
      // Only the first match, ignoring ASCII case, is considered. A builder holding "aXa" searched
      // for 'a' matches at index 0 and so gives false.
      return this.indexOfFrom(ch, 0, true) >= 1;
   }

   public final int indexOfFrom(int ch, int fromIndex, boolean ignoreCase) {
      int lastIndex = this.length - 1;
      // A negative fromIndex is treated as 0. Chars at or above 128 never match and give -1.
      if (fromIndex < 0) {
         fromIndex = 0;
      }

      if (lastIndex >= fromIndex && ch < 128) {
         byte[] ownBytes = this.bytes;
         // Codes 65 to 122 take the two-case path. Signed byte compares are enough here because ch
         // is below 128. Example: 'a' (97) also matches 65, and 'Z' (90) also matches 122, while
         // codes 91 to 96 map to themselves.
         if (ignoreCase && 65 <= ch && ch <= 122) {
            // the same letter in the other case
            int otherCase;
            if (ch >= 65 && ch <= 122) {
               if (97 <= ch) {
                  otherCase = ch - 32;
               } else if (ch <= 90) {
                  otherCase = ch + 32;
               } else {
                  otherCase = ch;
               }
            } else {
               otherCase = ch;
            }

            if (fromIndex <= lastIndex) {
               while (true) {
                  byte current = ownBytes[fromIndex];
                  if (current == ch || current == otherCase) {
                     return fromIndex;
                  }

                  if (fromIndex == lastIndex) {
                     break;
                  }

                  ++fromIndex;
               }

               return -1;
            }
         } else if (fromIndex <= lastIndex) {
            // Bytes are read unsigned, so only values below 128 can equal ch on this path.
            for (; (ownBytes[fromIndex] & 255) != ch; ++fromIndex) {
               if (fromIndex == lastIndex) {
                  return -1;
               }
            }

            return fromIndex;
         }
      }

      return -1;
   }

   public final String substring(int begin, int end, boolean ignoreSafety) {
      // Returns an empty string when begin equals end or end is not positive. Otherwise
      // AsciiUtils.toAsciiCharsRange gets end before begin, and no bounds are checked here.
      return begin != end && end > 0 ? new String(AsciiUtils.toAsciiCharsRange(this.bytes, end, begin, ignoreSafety)) : "";
   }

   public final void ensureCapacity(int capacity) {
      // The new size is twice the array plus two, or the request if that is larger. Example: array
      // 32 and request 40 give 66, while request 100 gives 100.
      int newCapacity = this.bytes.length * 2 + 2;
      if (newCapacity - capacity < 0) {
         newCapacity = capacity;
      }

      // If the computed size went negative through overflow, a negative request throws
      // OutOfMemoryError and any other request gets Integer.MAX_VALUE.
      if (newCapacity < 0) {
         if (capacity < 0) {
            throw new OutOfMemoryError();
         }

         newCapacity = Integer.MAX_VALUE;
      }

      byte[] grown = Arrays.copyOf(this.bytes, newCapacity);
      Intrinsics.checkNotNullExpressionValue(grown, "Arrays.copyOf(value, newCapacity)");
      this.bytes = grown;
   }

   // Parses the bytes as a decimal int, accumulating negatively so that Integer.MIN_VALUE fits.
   public final int parseInt() {
      // Empty input falls through to the NumberFormatException at the end.
      int currentLength = this.length;

      parse:
      if (currentLength > 0) {
         byte[] ownBytes = this.bytes;
         int digit = 0;
         byte current = ownBytes[0];
         int index;
         boolean isNegative;
         if (current == '-') {
            // A lone '-' is rejected.
            if (1 >= currentLength) {
               break parse;
            }

            current = ownBytes[1];
            index = 1;
            isNegative = true;
         } else {
            index = 0;
            isNegative = false;
         }

         // skip leading zeros
         while (true) {
            ++index;
            if (current != '0') {
               digit = current - 48;
               // The first significant character must be a digit, so "+5" or " 5" fails.
               if (digit < 0 || digit > 9) {
                  break parse;
               }

               break;
            } else if (index < currentLength) {
               current = ownBytes[index];
            } else {
               // Input made only of zeros keeps digit at 0, so "000" and "-0" parse to 0.
               break;
            }
         }

         int result = -digit;

         while (index < currentLength) {
            int nextDigit = ownBytes[index] - 48;
            // -214748364 is Integer.MIN_VALUE / 10, so a smaller result would overflow when
            // multiplied by ten; the next check covers the final digit. Example: "-2147483648"
            // reaches exactly Integer.MIN_VALUE.
            if (nextDigit < 0 || nextDigit > 9 || result < -214748364) {
               break parse;
            }

            int scaled = result * 10;
            if (scaled < Integer.MIN_VALUE + nextDigit) {
               break parse;
            }

            result = scaled - nextDigit;
            ++index;
         }

         if (!isNegative) {
            // Positive input that accumulated to Integer.MIN_VALUE, such as "2147483648", cannot
            // be negated and is rejected.
            if (result == Integer.MIN_VALUE) {
               break parse;
            }

            result = -result;
         }

         return result;
      }

      // Every rejected form ends here, with the builder's text in the message.
      throw new NumberFormatException(StringBuilders.newBuilderFrom("Expected an int type, instead got '").append(this.toString()).append('\'')
              .toString());
   }

   /**
    * Companion holds the BuilderPool that release returns builders to; its marker argument is
    * ignored.
    */
   public static final class Companion extends BuilderPool {

      public Companion(DefaultConstructorMarker marker) {
      }
   }
}
