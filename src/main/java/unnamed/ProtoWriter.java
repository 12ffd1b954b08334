/*
 * Encodes protocol buffer wire format into a fixed byte region wrapped as a ByteBuffer. Each field
 * write emits a varint tag, built as the field number shifted left by 3 and OR'd with wire type 0
 * for varints or 2 for length-delimited data, followed by the value. The static compute*Size
 * methods return the byte counts that the matching writes produce, so a caller can size the array
 * before writing. Nested messages depend on this through cachedSize. Running out of room raises
 * OutOfSpaceException with the position and limit, and a multi-byte write may already have left
 * part of its bytes.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ReadOnlyBufferException;

public final class ProtoWriter {
   /**
    * Wraps the caller's array directly, so bytes land between offset and offset + length. The
    * position advances with each write, and the limit marks the end.
    */
   public final ByteBuffer buffer;

   public ProtoWriter(byte[] bytes, int offset, int length) {
      this.buffer = ByteBuffer.wrap(bytes, offset, length);
      // Byte order only affects multi-byte puts; every write here puts single bytes or byte
      // arrays.
      this.buffer.order(ByteOrder.LITTLE_ENDIAN);
   }

   /**
    * Adds the tag, the length prefix and the raw bytes. For field 1 and 200 bytes, this is 1 + 2 +
    * 200 = 203.
    */
   public static int computeBytesSize(int fieldNumber, byte[] value) {
      int lengthSize = computeVarint32Size(value.length);
      return computeTagSize(fieldNumber) + value.length + lengthSize;
   }

   /**
    * Writes wire type 0 with the long as a plain varint, so any negative value takes 10 bytes.
    */
   public final void writeInt64(int fieldNumber, long value) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 0);
      this.writeRawVarint64(value);
   }

   /**
    * Produces the same bytes as writeInt64.
    */
   public final void writeUInt64(int fieldNumber, long value) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 0);
      this.writeRawVarint64(value);
   }

   /**
    * Writes wire type 2: the tag, then the message size as a varint length, then its fields. A
    * negative cachedSize prompts computeSize before the length is taken from cachedSize.
    */
   public final void writeMessage(int fieldNumber, NestedMessage message) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 2);
      if(message.cachedSize < 0) {
         message.computeSize();
      }

      this.writeRawVarint32(message.cachedSize);
      message.writeTo(this);
   }

   public final void writeInt32(int fieldNumber, int value) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 0);
      // Negative ints are sign-extended to 64 bits and written as 10 bytes, matching
      // computeInt32SizeNoTag, which returns 10 for them.
      if(value >= 0) {
         this.writeRawVarint32(value);
      } else {
         this.writeRawVarint64((long)value);
      }

   }

   /**
    * Writes the tag with wire type 2, then the varint length, then the bytes. writeRawBytes checks
    * room for the whole array before copying any of it.
    */
   public final void writeBytes(int fieldNumber, byte[] value) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 2);
      this.writeRawVarint32(value.length);
      this.writeRawBytes(value);
   }

   public final void writeString(int fieldNumber, String value) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 2);

      try {
         // length() counts UTF-16 chars, and each char encodes to at most 3 UTF-8 bytes (a
         // surrogate pair gives 4 bytes for 2 chars), so length() * 3 bounds the byte count. With
         // 40 chars the bounds are 40 and 120, both 1-byte varints, so the in-place path runs.
         // With 50 chars the bounds give 1 and 2 bytes, so the length is measured first.
         int lengthSize = computeVarint32Size(value.length());
         int maxLengthSize = computeVarint32Size(value.length() * 3);
         // When the length prefix size is known up front, encode in place and fill the prefix afterwards
         if(lengthSize == maxLengthSize) {
            // Reserves lengthSize bytes, encodes the string after them, then steps back to fill in
            // the real byte count before returning to the end.
            int start = this.buffer.position();
            if(this.buffer.remaining() < lengthSize) {
               throw new OutOfSpaceException(start + lengthSize, this.buffer.limit());
            }

            ((Buffer)this.buffer).position(start + lengthSize);
            encodeUtf8(value, this.buffer);
            int end = this.buffer.position();
            ((Buffer)this.buffer).position(start);
            // The encoded count lies between length() and length() * 3, whose varint sizes are
            // equal, so this prefix fills the reserved bytes exactly and never overwrites string
            // bytes.
            this.writeRawVarint32(end - start - lengthSize);
            ((Buffer)this.buffer).position(end);
         } else {
            // Here the prefix size is not known in advance, so utf8Length measures the string
            // before it is encoded.
            this.writeRawVarint32(utf8Length((CharSequence)value));
            encodeUtf8(value, this.buffer);
         }
      } catch (BufferOverflowException overflow) {
         // A buffer overflow from encodeUtf8 is reported as OutOfSpaceException at the position
         // reached, with the overflow kept as its cause.
         OutOfSpaceException outOfSpace = new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
         outOfSpace.initCause(overflow);
         throw outOfSpace;
      }
   }

   /**
    * A bool is a one-byte varint holding 0 or 1.
    */
   public final void writeBool(int fieldNumber, boolean value) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | 0);
      this.writeRawByte((byte)(value?1:0));
   }

   /**
    * Counts UTF-8 bytes without encoding. It starts from the char count, adds 1 for each char in
    * 128..2047 and 2 for each other char, and a surrogate pair adds 2 and skips its low half,
    * giving 4 bytes for 2 chars. For example, "aé€" is 3 chars plus 1 plus 2, so 6 bytes.
    */
   public static int utf8Length(CharSequence sequence) {
      int length = sequence.length();
      int extra = 0;

      int index;
      // Skips the ASCII prefix, which adds nothing beyond the char count.
      for(index = 0; index < length && sequence.charAt(index) < 128; ++index) {
      }

      int total = length;
      while(index < length) {
         char c = sequence.charAt(index);
         if(c < 2048) {
            // (127 - c) >>> 31 keeps only the sign bit, which is 1 for any c above 127. For 'é'
            // (233) it is 1, so that char counts as 2 bytes.
            total += 127 - c >>> 31;
            ++index;
            continue;
         }

         // From the first char at or above 2048, the rest of the string is counted in this inner
         // loop, and then the outer loop ends.
         int fullLength = sequence.length();
         for(; index < fullLength; ++index) {
            char next = sequence.charAt(index);
            if(next < 2048) {
               extra += 127 - next >>> 31;
            } else {
               extra += 2;
               // A surrogate whose code point comes out below 65536 has no partner and is
               // rejected. A valid pair skips its low half.
               if(55296 <= next && next <= 57343) {
                  if(Character.codePointAt(sequence, index) < 65536) {
                     throw new IllegalArgumentException(StringBuilders.concat(39, "Unpaired surrogate at index ", index));
                  }

                  ++index;
               }
            }
         }

         total += extra;
         break;
      }

      // A sum that wrapped past Integer.MAX_VALUE ends below the char count. Adding 2^32 shows the
      // true byte count in the message.
      if(total < length) {
         StringBuilder message = new StringBuilder(54);
         message.append("UTF-8 length does not fit in int: ");
         message.append(total + 4294967296L);
         throw new IllegalArgumentException(message.toString());
      }

      return total;
   }

   /**
    * Returns the length prefix plus the UTF-8 bytes, without a tag.
    */
   public static int computeStringSizeNoTag(String value) {
      int length = utf8Length((CharSequence)value);
      int lengthSize = computeVarint32Size(length);
      return length + lengthSize;
   }

   /**
    * Writes sequence as UTF-8 at the buffer's position and advances it. Array-backed buffers are
    * filled through the backing array with manual bounds checks, while other buffers go through
    * put, which raises BufferOverflowException when full. Unpaired surrogates raise
    * IllegalArgumentException.
    */
   public static void encodeUtf8(CharSequence sequence, ByteBuffer out) {
      if(out.isReadOnly()) {
         throw new ReadOnlyBufferException();
      }

      int index = 0;
      if(out.hasArray()) {
         try {
            byte[] bytes = out.array();
            // These are absolute array indexes: offset is where writing starts, and limit is one
            // past the last usable byte.
            int offset = out.arrayOffset() + out.position();
            int remaining = out.remaining();
            int length = sequence.length();
            int limit = remaining + offset;

            // The fast path copies ASCII at one byte per char until it meets a non-ASCII char or
            // runs out of room.
            for(; index < length; ++index) {
               int target = index + offset;
               if(target >= limit) {
                  break;
               }

               char c = sequence.charAt(index);
               if(c >= 128) {
                  break;
               }

               bytes[target] = (byte)c;
            }

            // position tracks the absolute array index, and the buffer position is set back from
            // it by subtracting arrayOffset.
            int position;
            if(index == length) {
               position = offset + length;
            } else {
               position = offset + index;
               // Each branch checks room for its whole byte sequence. A char that fits in no
               // branch, ASCII included, reaches the last branch, where position > limit - 4
               // throws.
               for(; index < length; ++index) {
                  char c = sequence.charAt(index);
                  if(c < 128 && position < limit) {
                     bytes[position++] = (byte)c;
                  } else if(c < 2048 && position <= limit - 2) {
                     // Two-byte form: the low byte of 960 is 0xC0, so 'é' (233) gives 3 | 960,
                     // cast to 0xC3, and then (233 & 63) | 128 = 0xA9.
                     bytes[position++] = (byte)(c >>> 6 | 960);
                     bytes[position++] = (byte)((c & 63) | 128);
                  } else if((c < '\ud800' || '\udfff' < c) && position <= limit - 3) {
                     // Three-byte form for chars outside the surrogate range; the low byte of 480
                     // is 0xE0.
                     bytes[position++] = (byte)(c >>> 12 | 480);
                     bytes[position++] = (byte)((c >>> 6 & 63) | 128);
                     bytes[position++] = (byte)((c & 63) | 128);
                  } else {
                     if(position > limit - 4) {
                        StringBuilder message = new StringBuilder(37);
                        message.append("Failed writing ");
                        message.append(c);
                        message.append(" at index ");
                        message.append(position);
                        throw new ArrayIndexOutOfBoundsException(message.toString());
                     }

                     // A high surrogate followed by its low surrogate becomes one 4-byte sequence,
                     // with lead bits 0xF0 from 240, and both chars are consumed.
                     int nextIndex = index + 1;
                     if(nextIndex != sequence.length()) {
                        char low = sequence.charAt(nextIndex);
                        if(Character.isSurrogatePair(c, low)) {
                           int codePoint = Character.toCodePoint(c, low);
                           bytes[position++] = (byte)(codePoint >>> 18 | 240);
                           bytes[position++] = (byte)((codePoint >>> 12 & 63) | 128);
                           bytes[position++] = (byte)((codePoint >>> 6 & 63) | 128);
                           bytes[position++] = (byte)((codePoint & 63) | 128);
                           index = nextIndex;
                           continue;
                        }

                        index = nextIndex;
                     }

                     // Any other surrogate, including one at the end of the sequence, ends the
                     // encoding with IllegalArgumentException.
                     --index;
                     throw new IllegalArgumentException(new StringBuilder(39).append("Unpaired surrogate at index ").append(index).toString());
                  }
               }
            }

            ((Buffer)out).position(position - out.arrayOffset());
            return;
         } catch (ArrayIndexOutOfBoundsException outOfBounds) {
            // Running out of array room surfaces as BufferOverflowException, the same type that
            // put raises on the other path.
            BufferOverflowException overflow = new BufferOverflowException();
            overflow.initCause(outOfBounds);
            throw overflow;
         }
      }

      // For buffers without an accessible array, index is still 0, so the whole sequence is
      // encoded with put.
      int length = sequence.length();
      for(; index < length; ++index) {
         int c = sequence.charAt(index);
         if(c >= 128) {
            int nextByte;
            if(c < 2048) {
               // c is reused: after the lead byte or bytes are put, it becomes the last
               // continuation byte, which the shared put below writes. ASCII chars go straight to
               // that put.
               nextByte = c >>> 6 | 960;
            } else {
               if(c >= 55296 && 57343 >= c) {
                  int nextIndex = index + 1;
                  if(nextIndex != sequence.length()) {
                     char low = sequence.charAt(nextIndex);
                     if(Character.isSurrogatePair((char)c, low)) {
                        int codePoint = Character.toCodePoint((char)c, low);
                        out.put((byte)(codePoint >>> 18 | 240));
                        out.put((byte)((codePoint >>> 12 & 63) | 128));
                        out.put((byte)((codePoint >>> 6 & 63) | 128));
                        out.put((byte)((codePoint & 63) | 128));
                        index = nextIndex;
                        continue;
                     }

                     index = nextIndex;
                  }

                  throw new IllegalArgumentException(StringBuilders.concat(39, "Unpaired surrogate at index ", --index));
               }

               out.put((byte)(c >>> 12 | 480));
               nextByte = c >>> 6 & 63 | 128;
            }

            out.put((byte)nextByte);
            c = c & 63 | 128;
         }

         out.put((byte)c);
      }
   }

   /**
    * For example, field 2 holding "hi" takes a 1-byte tag, a 1-byte length and 2 bytes, so 4 in
    * total.
    */
   public static int computeStringSize(int fieldNumber, String value) {
      int tagSize = computeTagSize(fieldNumber);
      int valueSize = computeStringSizeNoTag(value);
      return valueSize + tagSize;
   }

   /**
    * Room is checked per byte, so a multi-byte varint can fail after part of it is written.
    */
   public final void writeRawByte(int value) throws IOException {
      byte b = (byte)value;
      if(this.buffer.hasRemaining()) {
         this.buffer.put(b);
      } else {
         throw new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
      }
   }

   /**
    * Always calls computeSize instead of reading cachedSize.
    */
   public static int computeMessageSize(int fieldNumber, NestedMessage message) {
      int tagSize = computeTagSize(fieldNumber);
      int size = message.computeSize();
      int lengthSize = computeVarint32Size(size);
      return lengthSize + size + tagSize;
   }

   /**
    * Each step allows 7 more payload bits. 300 fails the 7-bit test and passes the 14-bit one, so
    * it takes 2 bytes. Any negative value has the top bit set and takes 10.
    */
   public static int computeVarint64Size(long value) {
      if((~127L & value) == 0L) {
         return 1;
      } else if((~16383L & value) == 0L) {
         return 2;
      } else if((~2097151L & value) == 0L) {
         return 3;
      } else if((~268435455L & value) == 0L) {
         return 4;
      } else if((~34359738367L & value) == 0L) {
         return 5;
      } else if((~4398046511103L & value) == 0L) {
         return 6;
      } else if((~562949953421311L & value) == 0L) {
         return 7;
      } else if((~72057594037927935L & value) == 0L) {
         return 8;
      } else {
         return (Long.MIN_VALUE & value) == 0L?9:10;
      }
   }

   /**
    * wireType must fit in the low 3 bits, or it overlaps the field number.
    */
   public final void writeTag(int fieldNumber, int wireType) throws IOException {
      this.writeRawVarint32(fieldNumber << 3 | wireType);
   }

   /**
    * Wire type is left as 0 because the low 3 bits never change the varint length.
    */
   public static int computeTagSize(int fieldNumber) {
      return computeVarint32Size(fieldNumber << 3);
   }

   public static int computeInt32Size(int fieldNumber, int value) {
      int tagSize = computeTagSize(fieldNumber);
      int valueSize = computeInt32SizeNoTag(value);
      return valueSize + tagSize;
   }

   public static int computeInt64Size(int fieldNumber, long value) {
      int tagSize = computeTagSize(fieldNumber);
      int valueSize = computeVarint64Size(value);
      return tagSize + valueSize;
   }

   /**
    * Returns 10 for negatives because writeInt32 sign-extends them to a 64-bit varint.
    */
   public static int computeInt32SizeNoTag(int value) {
      return value >= 0?computeVarint32Size(value):10;
   }

   public static int computeUInt64Size(int fieldNumber, long value) {
      int tagSize = computeTagSize(fieldNumber);
      int valueSize = computeVarint64Size(value);
      return tagSize + valueSize;
   }

   /**
    * The thresholds are at 7, 14, 21 and 28 bits. A negative int fails every mask and takes 5
    * bytes, the length writeRawVarint32 gives it.
    */
   public static int computeVarint32Size(int value) {
      if((value & -128) == 0) {
         return 1;
      } else if((value & -16384) == 0) {
         return 2;
      } else {
         return (-2097152 & value) == 0?3:((value & -268435456) == 0?4:5);
      }
   }

   /**
    * Emits 7 bits per byte, low bits first, with the high bit marking that more bytes follow. The
    * unsigned shift ends a negative value after 10 bytes.
    */
   public final void writeRawVarint64(long value) throws IOException {
      while(true) {
         if((~127L & value) == 0L) {
            this.writeRawByte((int)value);
            return;
         }

         this.writeRawByte((int)value & 127 | 128);
         value >>>= 7;
      }
   }

   /**
    * Nothing is written when the array does not fit, because room is checked up front.
    */
   public final void writeRawBytes(byte[] value) throws IOException {
      int length = value.length;
      if(this.buffer.remaining() >= length) {
         this.buffer.put(value, 0, length);
      } else {
         throw new OutOfSpaceException(this.buffer.position(), this.buffer.limit());
      }
   }

   /**
    * For example, 300 becomes 0xAC (44 | 128) and then 0x02. The unsigned shift ends a negative
    * int after 5 bytes.
    */
   public final void writeRawVarint32(int value) throws IOException {
      while(true) {
         if((value & -128) == 0) {
            this.writeRawByte(value);
            return;
         }

         this.writeRawByte(value & 127 | 128);
         value >>>= 7;
      }
   }
}
