/*
 * Turns a byte source into a cursor over two arrays of the same size. The main buffer holds the
 * current segment, and the spare holds a neighbouring one, so short steps backward need no reread.
 * refill either swaps back into a newer segment that is already loaded, or has fillArray load new
 * data into the spare array and promotes it through setSegment. Every scanning and reading method
 * shares the position/index/limit/currentByte cursor: each advances over whole buffer runs, then
 * settles the cursor with updateCursor. Far moves on a rewindable source seek and reload through
 * peekWithLimit, and the InputStream and DataInput methods read big-endian values from the same
 * cursor.
 */
package unnamed;

import java.io.Closeable;
import java.io.DataInput;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * Cursor rule: once data is loaded, currentByte equals buffer[index], position is its absolute
 * offset, and it is the next byte read() returns. An index of -1 means nothing is loaded yet;
 * after markEof, index is limit + 1 and currentByte is EOF_BYTE.
 */
public abstract class BufferedByteSource extends InputStream implements DataInput, Closeable {

    public static final boolean DEBUG = false;
    /**
     * Return values use a zero byte to mean end of data, but the data itself may contain zero
     * bytes. So the scanning loops stop only when the byte is EOF_BYTE and exhausted is also set.
     */
    protected static final byte EOF_BYTE = '\0';

    /**
     * Current unparsed data buffer.
     * <b>Important</b>: There may be unused garbage at the end (after {@link #limit}) if buffer was reused.
     *
     * @see #position
     * @see #limit
     * @see #index
     */
    public byte[] buffer = ArrayUtils.EMPTY_BYTES;
    /**
     * Outside the tail this holds the segment before the current one, with its last valid index in
     * tailLimit. While inTail it holds the newer segment that refill swaps back to.
     */
    public byte[] spareBuffer = ArrayUtils.EMPTY_BYTES;

    public byte currentByte;

    /**
     * Position of the {@link #currentByte} in the whole read stream (-1 if not started parsing).
     */
    public int position;

    /**
     * Array index of the current byte in the {@link #buffer}.
     */
    public int index;

    /**
     * Index of the last valid byte in the {@link #buffer}.
     * <b>Important</b>: There may be unused garbage at the end (after limit) if buffer was reused.
     */
    public int limit;

    /**
     * Last valid index in spareBuffer, or -1 when it holds no segment: after the first load, and
     * after peekWithLimit reloads.
     */
    public int tailLimit;

    /**
     * Absolute position stored by mark and returned to by reset.
     */
    public int markPos;

    /**
     * Set by markEof and close, and cleared again whenever the cursor lands on real data.
     */
    public boolean exhausted;
    /**
     * True after the cursor stepped back into the previous segment; buffer then holds that older
     * segment and spareBuffer the newer one.
     */
    public boolean inTail;

    /**
     * Told about each newly installed segment and about the final position at end of data.
     */
    public BufferListener listener;
    /**
     * Created on first use by getOptions; it supplies the charset for decoding.
     */
    public ParserSettings options;

    /**
     * A value of -1 in position, index and limit means nothing is loaded. The first refill
     * increments position to 0 and sets index to 0.
     */
    public BufferedByteSource(final int bufferSize) {
        initBuffers(bufferSize);

        this.position = -1;
        this.index = -1;
        this.limit = -1;
        this.tailLimit = -1;
    }

    /**
     * Files no larger than CommonUtils.maxMappedSize() are mapped read-only as a whole and wrapped
     * in a ByteBufferSource; the mapping stays usable after try-with-resources closes the stream.
     * Larger files go to FileChannelSource. Any failure, checked or not, is rethrown unchanged
     * through sneakyThrow.
     */
    public static final BufferedByteSource open(final File file) {
        try {
            if (file.length() <= CommonUtils.maxMappedSize()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    final FileChannel channel = in.getChannel();
                    final MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
                    return new ByteBufferSource(buffer, 8192, file);
                }
            }
            return new FileChannelSource(file, 0L, 0, 0, 0, false, 62);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Counts only bytes already held in the two arrays from the current byte on, not what the
     * source has left to deliver.
     */
    @Override
    public int available() throws IOException {
        final int remaining = remaining();

        CommonUtils.checkNonNegative(remaining, null, 1);

        return remaining;
    }

    /**
     * Treats ch as the current byte. A \n advances once, and a \r also steps over a following \n,
     * so "\r\n" counts as one break. Any other byte returns false without moving. For EOF_BYTE the
     * result is whether the end was really reached, because zero bytes can also be data.
     */
    public final boolean consumeNewline(final byte ch) {
        if (ch == EOF_BYTE) {
            return exhausted;

        } else if (ch == '\n') {
            nextByte();

        } else if (ch == '\r') {
            if (nextByte() == '\n') {
                nextByte();
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        // Drops both arrays, the options and the listener. Position becomes -1 only if the data
        // had not already ended.
        buffer = spareBuffer = ArrayUtils.EMPTY_BYTES;
        options = null;
        setListener(null);

        if (!exhausted) {
            exhausted = true;
            position = -1;
            currentByte = EOF_BYTE;
        }
        index = -1;
        limit = -1;
        tailLimit = -1;
    }

    public final void ensureLoaded() {
        // An int OR is negative when either operand is, so this is true while position or index
        // still marks nothing loaded.
        if ((position | index) < 0) {
            refill();
        }
    }

    /**
     * Moves the cursor to the absolute position offset and returns the byte there, taking the
     * cheapest route: within the main buffer, a swap into the other array, reading on into the
     * next segment, or a seek and reload.
     */
    public final byte getByteAt(final int offset) {
        CommonUtils.checkNonNegative(offset, null, 1); // must be >= 0

        int jump = offset - getPosition();
        if (jump == 0) {
            return currentByte; // Same position
        }

        final int start = index;
        final int newIndex = start + jump;
        // A negative newIndex, taken from the main buffer, reaches the previous segment if it is
        // at most tailLimit + 1 bytes back; switchBuffers turns it into a spare-array index.
        // Larger backward jumps reload around offset, keeping up to 16 bytes before it.
        if (newIndex >= 0) {
            final int last = limit;
            if (newIndex <= last) {
                return peekAt(jump); // Same buffer
            }
            // This is the target's index in the segment after the main buffer. While inTail that
            // segment already sits in spareBuffer, so a swap reaches it.
            final int inTailPosition = newIndex - (last + 1);
            if (inTail && inTailPosition <= tailLimit) {
                return switchBuffers(jump, inTailPosition); // Switching buffers

            } else if (exhausted) {
                return currentByte;
            }

            // Next buffer: read on only if not too far
            if (inTailPosition < last && inTailPosition <= 2048) {
                final int n = last - start;
                position += n;
                refill();
                jump -= n + 1;
                return peekAt(jump);
            }

            // A far forward target is reached by reading on only when the source cannot rewind.
            // Rewindable sources seek through peekWithLimit instead.
            if (!isRewindable()) {
                // Non-rewindable - just read more
                return peekAt(jump);
            }
        } else if (!inTail && -newIndex <= (tailLimit + 1)) {
            // Access to the tail
            return switchBuffers(jump, newIndex);
        }

        // Seek and read again
        return peekWithLimit(offset, 16);
    }

    /**
     * Moves {@code shift} bytes from the current byte and returns the byte there.
     */
    public final byte peekAt(int shift) {
        int start = index;
        int absIndex = shift + start;
        int last = limit;
        byte result = EOF_BYTE;

        // The target lies past the end of the main buffer.
        if (absIndex > last && shift > 0) {
            // If the target is further than the loaded data plus one more buffer, a rewindable
            // source seeks instead of reading through every segment.
            if (shift > (buffer.length - 1) + remaining() && isRewindable()) {
                return peekWithLimit(getPosition() + shift, 16);
            }

            if (exhausted) {
                return currentByte;
            }

            // Each pass moves position to the buffer's last byte and lets refill step onto index 0
            // of the next, using up last - start + 1 of shift. Example: index 8, limit 9, shift 5:
            // the pass covers 2 bytes, leaving shift 3, which becomes index 3 in the new buffer.
            for (; ; ) {
                int n = last - start;
                position += n;
                final byte c = refill();

                // A shift of 1 means the refill itself landed on the target.
                if (shift == 1 || (c == EOF_BYTE && exhausted)) {
                    return c; // No shift - return new byte or EOF
                }

                n++;
                shift -= n; // Transit to next buffer
                last = limit;

                if (shift <= last) {
                    absIndex = shift;
                    break;
                }
                start = 0;
            }
        }

        // pos is the absolute target, and a target inside the buffer becomes the new cursor. If
        // absIndex lies past last, as after markEof, EOF_BYTE comes back and the cursor does not
        // move.
        final int pos = position + shift;
        if (absIndex >= 0) {
            if (absIndex <= last) {
                // Access current byte
                result = buffer[absIndex];
                position = pos;
                index = absIndex;
                currentByte = result;
                exhausted = false;
            }
            return result;
        }
        // A negative index is a backward move before the buffer start; getByteAt reaches it
        // through the tail or by seeking.
        return getByteAt(pos); // Can switch to the previous buffer
    }

    /**
     * Skips bytes.
     *
     * @param required number of bytes to skip (>= 0)
     * @return number of actually skipped bytes
     */
    public final int discard(int required) {
        CommonUtils.checkNonNegative(required, null, 1);

        // A target further than the loaded data plus one buffer is reached on a rewindable source
        // by seeking. The result is how far position actually moved.
        if (required > remaining() + (buffer.length - 1) && isRewindable()) {
            var pos = getPosition();
            peekWithLimit(getPosition() + required, 16);
            return position - pos;
        }

        int i = 0;

        while (!exhausted) {
            final int start = index;

            // An index below 0 means nothing is loaded: the first refill lands on position 0 and
            // counts as no skipped byte.
            if (start >= 0) {
                final int n = limit - start;

                // n is the number of bytes after the current one in this buffer; when it covers
                // the request, the cursor moves within the buffer and the call returns.
                if (n > 0) {
                    if (n >= required) {
                        index = start + required;
                        currentByte = buffer[index];

                        position += required;
                        i += required;

                        return i;

                    } else {
                        required -= n;
                        i += n;
                        position += n;
                    }
                }
                // The following refill passes the buffer's last byte, so that byte counts as one
                // skipped. Example: index 7, limit 9, required 5: 2 bytes are skipped here, 1 by
                // the refill, and 2 in the next buffer.
                required--;
                i++; // Last byte of the buffer is passed by refill
            }
            refill();

            if (required == 0) break;
        }
        // If the data ends first, only the bytes actually passed are counted.
        return i;
    }

    /**
     * Swaps the roles of buffer and spareBuffer, moving the cursor incr positions to absIndex in
     * the other array. Going back from the main buffer, absIndex arrives negative, relative to the
     * main start, and is shifted by tailLimit + 1: with tailLimit 99, -3 becomes 97. Going forward
     * from the tail, absIndex is already an index into the newer array.
     */
    public final byte switchBuffers(final int incr, int absIndex) {
        final int tailLimit = this.tailLimit;

        if (tailLimit < 0) {
            throw new IllegalStateException("Can't flip buffers");
        }

        final byte[] newBuffer = spareBuffer;
        final boolean switchFromMain = !inTail;

        if (switchFromMain) {
            absIndex += tailLimit + 1;
        }

        // The limits swap together with the arrays, so each limit keeps describing its own array.
        this.tailLimit = this.limit;

        spareBuffer = buffer;
        position += incr;
        buffer = newBuffer;
        this.limit = tailLimit;
        index = absIndex;
        final byte c = currentByte = newBuffer[absIndex];
        // Each swap toggles between viewing the older and the newer segment.
        inTail = switchFromMain;
        exhausted = false;

        return c;
    }

    /**
     * Collects bytes up to the next \r or \n into the builder from CommonUtils.getBuilder and
     * leaves the cursor after the line break; the break bytes are not appended. When the builder
     * is null, the line is only skipped.
     */
    public final ByteBuilder readLineSegment() {
        final ByteBuilder sb = CommonUtils.getBuilder();
        byte ch = EOF_BYTE;

        if (sb != null) {
            sb.length = 0;
        }

        for (byte c = currentByte; c != EOF_BYTE || !exhausted; c = refill()) {
            final int start = index;

            if (start >= 0) {
                // The current byte is already a break: either the line is empty, or its earlier
                // parts were appended before the refill.
                if (c == '\n' || c == '\r') {
                    ch = c;
                    break;
                }

                final byte[] array = buffer;
                final int last = limit;

                if (start < last) {
                    int i = start + 1;

                    do {
                        final byte b = array[i];

                        if (b == '\n' || b == '\r') {
                            // updateCursor appends the bytes from start up to, but not including,
                            // the break and moves the cursor onto it.
                            ch = updateCursor(sb, false, array, start, i, start);
                            consumeNewline(ch);
                            return sb;
                        }
                    } while (++i <= last);

                    // No break in this segment: the cursor moves to the last byte so the refill
                    // lands on the next one.
                    position += last - start;
                }
                if (sb != null) {
                    // Appends start through last inclusive, which also covers a single last byte
                    // when start equals last.
                    sb.appendBytes(array, start, last - start + 1);
                }
            }
        }
        // At end of data ch is still EOF_BYTE, so consumeNewline moves nothing.
        consumeNewline(ch);
        return sb;
    }

    /**
     * Takes up to length bytes, starting with the current byte, into the shared builder and leaves
     * the cursor on the byte after them. Fewer bytes come back when the data ends first.
     */
    public final ByteBuilder readSegment(int length) {
        final ByteBuilder builder = CommonUtils.getBuilder();

        builder.length = 0; // Reuse buffer

        byte ch = currentByte;

        A:
        while (ch != EOF_BYTE || !exhausted) {
            if (index >= 0) {
                // The counter is post-decremented, so each byte is counted before it is taken;
                // this check covers the current byte.
                if (length-- <= 0) {
                    break A;
                }

                final byte[] buf = buffer;
                final int start = index;
                final int last = limit;

                if (start < last) {
                    // Example: length 4, index 0, limit 9: the current byte and bytes 1 to 3 pass
                    // the counter. At i = 4 it runs out, and updateCursor appends bytes 0 to 3 and
                    // moves the cursor to index 4.
                    for (int i = start + 1; ; ) {
                        if (length-- <= 0) {
                            updateCursor(builder, false, buf, start, i, start);
                            break A;
                        }

                        if (++i > last) {
                            // The buffer is used up: the cursor moves to its last byte so the
                            // refill steps into the next segment.
                            position += last - start;
                            break;
                        }
                    }
                }

                // Use buffer
                builder.appendBytes(buf, start, last - start + 1);
            }
            ch = refill();
        }
        return builder;
    }

    /**
     * Builds a string from up to startSize bytes before the current byte and up to endSize bytes
     * from it on. It reads only the two arrays and leaves the cursor where it is; when no bytes
     * are available, it returns null.
     */
    public final String readString(final int startSize, final int endSize) {
        final int count = this.index;
        // Outside the tail, the bytes available before the cursor include the whole previous
        // segment in spareBuffer. In the tail, only the bytes before index in this older segment
        // count.
        int i = Math.min(startSize, !inTail ? (count) + (1 + tailLimit) : count);

        final int j = Math.min(endSize, this.remaining());
        final int size = i + j;
        if (size <= 0) {
            return null;
        }

        final byte[] b = new byte[i + j];
        int srcPos = 0;
        final int chunk = index;
        final int n = (limit + 1) - chunk;
        final int origin = tailLimit + 1;

        // Example outside the tail: index 3, tailLimit 99, startSize 5 give i = 5. Spare bytes 98
        // and 99 come first, then buffer bytes 0 to 2, then the bytes from the cursor on.
        if (i > chunk) { // Copy from tail
            i -= chunk;
            System.arraycopy(this.spareBuffer, (origin) - i, b, srcPos, i);
            srcPos += i;

            i = chunk; // Switch to main
        }
        // maxUnused is how far the requested text runs past the main buffer. That part comes from
        // the start of spareBuffer, which holds the newer segment while inTail; outside the tail
        // remaining() equals n, so maxUnused is at most 0.
        final int maxUnused = j - n;

        final int positionEnd = i + ((maxUnused <= 0) ? j : (j - maxUnused));

        if (positionEnd > 0) {  // Copy from main
            System.arraycopy(this.buffer, (chunk) - i, b, srcPos, positionEnd);
            srcPos += positionEnd;
        }
        if (maxUnused > 0) {
            System.arraycopy(this.spareBuffer, 0, b, srcPos, maxUnused);
        }

        // The bytes are decoded with the charset from the options.
        final Charset charset = getCharset();

        return new String(b, charset);
    }

    /**
     * Skips a run of bytes equal to ch and returns the first different byte, which becomes
     * current, or EOF_BYTE at the end. With consume, the current byte is passed over without being
     * compared.
     */
    public final byte scanUntilNot(final byte ch, final boolean consume) {
        boolean once = !consume; // Consume current byte once

        for (byte c = currentByte; c != EOF_BYTE || !exhausted; c = refill()) {
            final int start = index;

            if (start >= 0) {
                final int s;

                // once starts false only with consume, and then the first pass begins comparing
                // after the current byte.
                if (!once) {
                    s = start + 1;
                    once = true;
                } else {
                    // After a refill the new first byte is checked here, because the inner loop
                    // starts at start + 1.
                    if (c != ch) {
                        return c;
                    }
                    s = start;
                }

                final byte[] buf = buffer;
                final int last = limit;

                if (start < last) {
                    int i = start + 1;

                    do {
                        if (buf[i] != ch) {
                            return updateCursor(null, false, buf, s, i, start);
                        }
                    } while (++i <= last);

                    // The whole rest matched: the cursor moves to the last byte, and the refill
                    // steps into the next segment.
                    position += last - start;
                }
            }
        }
        return EOF_BYTE;
    }

    /**
     * Moves to the next byte equal to ch and appends the bytes passed to sb when it is not null;
     * the current byte is appended only when not consumed. Returns the found byte, or the byte
     * after it with consumeFound, and EOF_BYTE when ch never occurs.
     */
    public final byte scanTo(final byte ch, final ByteBuilder sb, final boolean consume, final boolean consumeFound) {
        boolean once = !consume; // Consume current byte once

        for (byte c = currentByte; c != EOF_BYTE || !exhausted; c = refill()) {
            final int start = index;

            if (start >= 0) {
                final int s;

                if (!once) {
                    s = start + 1;
                    once = true;
                } else {
                    // A match on the first byte of a pass appends nothing more, because earlier
                    // passes already appended their bytes.
                    if (c == ch) {
                        if (consumeFound) {
                            c = nextByte();
                        }
                        return c;
                    }
                    s = start;
                }

                final byte[] buf = buffer;
                final int last = limit;

                if (start < last) {
                    int i = start + 1;

                    do {
                        if (buf[i] == ch) {
                            return updateCursor(sb, consumeFound, buf, s, i, start);
                        }
                    } while (++i <= last);

                    position += last - start;
                }
                // Use buffer
                if (sb != null) {
                    // The remainder of this segment, s through last, goes to sb before the refill.
                    sb.appendBytes(buf, s, last - s + 1);
                }
            }
        }
        return EOF_BYTE;
    }

    /**
     * The current byte is tested too, and is returned if it is not blank.
     */
    public final byte readNonBlank() {
        return scanNonBlank(false);
    }

    /**
     * Blank means a byte from 0x00 to 0x20, which covers space and control bytes. Bytes 0x80 and
     * up are negative as Java bytes, so the c < 0 test treats them as non-blank.
     */
    public final byte scanNonBlank(boolean consume) {
        boolean once = !consume; // Consume current byte once

        for (byte c = currentByte; c != EOF_BYTE || !exhausted; c = refill()) {
            final int start = index;

            if (start >= 0) {
                final int s;

                if (!once) {
                    s = start + 1;
                    once = true;
                } else {
                    if (c > ' ' || c < 0) {
                        return c;
                    }
                    s = start;
                }

                final byte[] buf = buffer;
                final int last = limit;

                if (start < last) {
                    int i = start + 1;

                    do {
                        final byte b = buf[i];

                        if (b > ' ' || b < 0) {
                            return updateCursor(null, false, buf, s, i, start);
                        }
                    } while (++i <= last);

                    position += last - start;
                }
            }
        }
        return EOF_BYTE;
    }

    /**
     * @param consume  result byte is consumed (index incremented AFTER it)
     * @return result byte
     */
    public final byte updateCursor(ByteBuilder sb, boolean consume, final byte[] buf, int startIndex, int endIndex, final int oldIndex) {
        // Expects endIndex and oldIndex to lie in the same array, with position currently matching
        // oldIndex. sb receives buf from startIndex up to, but never including, endIndex.
        position += (endIndex - oldIndex);
        final byte c = buf[endIndex];

        index = endIndex;
        currentByte = c;

        if (sb != null) {
            final int n = endIndex - startIndex;

            if (n > 0) {
                sb.appendBytes(buf, startIndex, n);
            }
        }
        return (consume) ? nextByte() : c;
    }

    /**
     * Scans forward until the chars of bytes have been seen in order, appends everything passed,
     * the match included, to sb, and leaves the cursor on the byte after the match. Returns how
     * many positions the cursor moved, also when the data ends first. Chars are compared with
     * signed bytes, so only chars 0 to 127 can ever match.
     */
    public final int scanForString(final ByteBuilder sb, final String bytes, boolean skipFirstByte) {
        final int h = bytes.length() - 1;

        if (h < 0) {
            throw new IllegalArgumentException("bytes must not be empty");
        }

        var mark = getPosition();
        boolean once = !skipFirstByte; // Consume current byte once
        int j = 0;

        for (byte c = currentByte; c != EOF_BYTE || !exhausted; c = refill()) {
            final int start = index;

            if (start >= 0) {
                final int s;

                if (!once) {
                    s = start + 1;
                    once = true;
                } else {
                    // A j past h means the match ended on the final byte of the previous segment,
                    // so the cursor already sits right after it.
                    if (j > h) {
                        break;
                    }
                    if (c == bytes.charAt(j)) {
                        j++;
                    } else {
                        j = restartMatch(bytes, j, c);
                    }
                    s = start;
                }

                final byte[] buf = buffer;
                final int last = limit;

                if (start < last) {
                    int i = start + 1;

                    do {
                        final byte b = buf[i];

                        // The match ended at i - 1, so the cursor moves to i and sb gets
                        // everything from s through the match.
                        if (j > h) {
                            updateCursor(sb, false, buf, s, i, start);
                            return position - mark;
                        }
                        if (b == bytes.charAt(j)) {
                            j++;
                        } else {
                            j = restartMatch(bytes, j, b);
                        }
                    } while (++i <= last);

                    position += last - start;
                }
                if (sb != null) {
                    sb.appendBytes(buf, s, last - s + 1);
                }
            }
        }
        return position - mark;
    }

    /**
     * After the first j chars of bytes matched and c did not match the next one, returns how many
     * chars of bytes end the data scanned so far: for "-->" in "--->", 2 after the third '-'.
     */
    private static int restartMatch(final String bytes, final int j, final byte c) {
        // Tries the longest fallback first. k chars still fit when c equals char k - 1 and the
        // last k - 1 matched chars equal the first k - 1. Example: for "aab" after "aa" with c
        // 'a', k = 2 holds, so "aaa" keeps 2 matched.
        for (int k = j; k > 0; k--) {
            if (c == bytes.charAt(k - 1) && bytes.regionMatches(0, bytes, j - k + 1, k - 1)) {
                return k;
            }
        }
        return 0;
    }

    /**
     * Advances to the first byte of the next segment. From the tail it swaps back into the newer
     * array that is already loaded; otherwise it loads new data. Once exhausted it only returns
     * EOF_BYTE. Callers first put position on the last byte, since both paths add 1.
     */
    public final byte refill() {
        return (!exhausted)
                ? (inTail) ? switchBuffers(1, 0) : fillBuffer()
                : EOF_BYTE;
    }

    /**
     * Moves the cursor one past the last byte, so position ends equal to the number of bytes read,
     * and reports it once through onBufferRead and the listener.
     */
    public final byte markEof() {
        int pos = this.position;

        if (!exhausted) {
            exhausted = true;
            pos++;
            position = pos;
            index = limit + 1;

            // Simulate EOF
            currentByte = EOF_BYTE;

            onBufferRead(pos);

            final BufferListener listener = this.listener;
            if (listener != null) {
                listener.onPosition(pos);
            }
        }
        // Every call, the first or a repeat, compares the final position with sourceLength when a
        // length is known and logs any mismatch.
        if (hasLength()) {
            var n = sourceLength();

            if (pos != n) {
                Logger.error(this, describe() + ": Final inconsistency: " + pos + " != " + n);
            }
        }
        return EOF_BYTE;
    }

    /**
     * fillArray loads into the spare array, giving up the older segment it held, and setSegment
     * makes that array the main buffer. A count of 0 tries again; a negative count ends the data.
     */
    public byte fillBuffer() {
        final byte[] b = spareBuffer;
        final int n = fillArray(b);

        if (n > 0) {
            return setSegment(b, n);
        } else if (n == 0) {
            return refill(); // Again
        } else { // End of data
            return markEof();
        }
    }

    /**
     * Installs buffer, with newLimit valid bytes, as the main array and demotes the current one to
     * spareBuffer, whose limit becomes tailLimit. Expects position on the old segment's last byte,
     * or -1 before the first load, so position++ lands on index 0.
     */
    public final byte setSegment(byte[] buffer, final int newLimit) {
        final int tailLimit = this.limit;

        spareBuffer = this.buffer; // Switch buffers
        this.tailLimit = tailLimit;

        this.buffer = buffer; // Switch buffers

        position++;

        this.buffer = buffer;
        this.limit = newLimit - 1;
        this.index = 0;

        final byte c = currentByte = buffer[0];

        final BufferListener listener = this.listener;
        if (listener != null) {
            listener.onSegment(buffer, newLimit);
        }
        return c;
    }

    public final byte nextByte() {
        return peekAt(1);
    }

    /**
     * The -1 used before the first load reads as 0.
     */
    public final int getPosition() {
        return Math.max(position, 0);
    }

    /**
     * Both arrays get the same size. A second call is refused because a non-empty buffer means the
     * arrays already exist.
     */
    public void initBuffers(final int bufferSize) {
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("bufferSize <= 0 (" + bufferSize + ')');
        } else if (buffer.length > 0) {
            throw new IllegalStateException("Double initialization");
        }
        buffer = new byte[bufferSize];
        spareBuffer = new byte[bufferSize];
    }

    /**
     * A new listener is brought up to date at once. Before any load, refill loads the first
     * segment, which setSegment reports; otherwise the current segment is reported directly. Null
     * only clears the field.
     */
    public final void setListener(BufferListener listener) {
        if ((this.listener = listener) != null) {
            if ((position | index) < 0) {
                refill();

            } else {
                listener.onSegment(buffer, 1 + limit);
            }
        }
    }

    // Hooks


    public boolean hasLength() {
        // When true, peekWithLimit, markEof and readByteArray call sourceLength, whose default
        // here throws UnsupportedOperationException.
        return true;
    }

    public BufferedByteSource subSource(final int offset, final int length) {
        throw new UnsupportedOperationException("subSource[" + offset + ":" + (offset + length) + "] operation is not supported for this input type: " + describe());
    }

    /**
     * By default it reads a subSource fully, and the base subSource throws.
     */
    public byte[] readRange(final int offset, final int length, final boolean ignoreOverflow) {
        return subSource(offset, length).readByteArray();
    }

    @Override
    public boolean markSupported() {
        return isRewindable();
    }

    /**
     * When true, far moves seek and reload through peekWithLimit instead of reading on, and
     * markSupported reports the same.
     */
    public boolean isRewindable() {
        return true;
    }

    /**
     * readLimit is ignored; only the absolute position is kept.
     */
    @Override
    public void mark(final int readLimit) {
        markPos = getPosition();
    }

    /**
     * Returns to markPos through getByteAt: by swapping into the tail when close, otherwise by
     * seeking.
     */
    @Override
    public void reset() throws IOException {
        getByteAt(markPos);
    }

    public final ParserSettings getOptions() {
        var b = options;
        if (b == null) {
            options = b = new ParserSettings();
        }
        return b;
    }

    public final void setOptions(ParserSettings b) {
        options = b;
    }

    /**
     * Passes this source's options (if set) to the given source.
     */
    public final BufferedByteSource inheritOptions(final BufferedByteSource source) {
        final ParserSettings options = this.options;
        if (options != null) {
            source.setOptions(options);
        }
        return source;
    }

    @Override
    public long skip(long n) throws IOException {
        return discard(CommonUtils.clampToInt(n));
    }

    @Override
    public int skipBytes(final int n) throws IOException {
        return discard(n);
    }

    /**
     * As fillBuffer uses it: writes bytes from index 0 and returns their count, returns 0 to be
     * called again, or a negative value at end of data.
     */
    public int fillArray(final byte[] arr) {
        throw new kotlin.NotImplementedError();
    }

    public abstract String describe(); // Just for diagnostics

    /**
     * Shows up to 100 bytes from the current byte without moving the cursor.
     */
    @Override
    public String toString() {
        return "DataSource: " + readString(0, 100);
    }

    /**
     * Called by markEof with the final position.
     */
    public void onBufferRead(final int currentPosition) {
    }

    /**
     * Up to 50 bytes before the cursor and 100 from it, for diagnostic messages; contextBefore
     * gives only the part before.
     */
    public final String contextAround() {
        return readString(50, 100);
    }

    public final String contextBefore() {
        return readString(50, 0);
    }

    /**
     * Tests the EncodingTable entries in order against the main buffer from the current byte, and
     * skips the first entry that fully matches with peekAt. An entry is tried only if remaining,
     * the bytes after the current one, is at least its length. A detected charset is logged at
     * level 400 and, with setupCharset, stored in the options.
     */
    public final boolean skipBOM(boolean setupCharset) {
        final byte[] buffer = this.buffer;
        var pos = this.index;
        int remaining = limit - pos;

        if (remaining <= 0) {
            return false;
        }
        for (androidx.core.util.Pair<byte[], Charset> item : EncodingTable.entries) {
            final byte[] bom = item.first;
            int len = bom.length;
            if (remaining < len) {
                continue;
            }
            for (int j = 0; ; j++) {
                if (j >= len) {
                    peekAt(len);

                    final Charset charset = item.second;
                    if (charset != null) {
                        final LogWriter log = Logger.DEFAULT;
                        if (log.isLoggable(400)) {
                            log.log(this, 400, "skipBOM: charset detected: " + charset.name(), LogWriter.NONE, ArrayUtils.EMPTY_OBJECTS);
                        }
                        if (setupCharset) {
                            getOptions().setCharset(charset);
                        }
                    }
                    return true;
                } else if (buffer[pos + j] != bom[j]) {
                    break;
                }
            }
        }
        return false;
    }

    public int sourceLength() {
        throw new UnsupportedOperationException("Length is not available for this " + describe());
    }

    /**
     * peekWithLimit treats the data that follows seek(newPos) as starting at newPos; this default
     * refuses to seek.
     */
    public void seek(int newPos) {
        throw new UnsupportedOperationException(
                "Random access (" + position + " => " + newPos + ") is not supported for this input type (" + describe() + ')'
        );
    }

    // Utils


    public final boolean startsWith(final String value, final boolean consume, final boolean noCase, final boolean resetOnMiss) {
        // Compares value with the bytes from the cursor, or from after it with consume, optionally
        // ignoring ASCII case. A full match leaves the cursor on the byte after value. A mismatch
        // stops on the differing byte, or with resetOnMiss returns to the start position. An empty
        // value matches without moving.
        final int h = value.length() - 1;
        int j = 0;

        if (h < 0) {
            // Special case
            return true;
        }

        var mark = getPosition();
        boolean once = !consume; // Consume current byte once
        boolean rv = false;

        A:
        for (byte c = currentByte; c != EOF_BYTE || !exhausted; c = refill()) {
            final int start = index;

            if (start >= 0) {
                final int s;

                if (!once) {
                    s = start + 1;
                    once = true;
                } else {
                    // The previous segment completed the match.
                    if (j > h) {
                        rv = true;
                        break A;
                    }
                    final char el = value.charAt(j);
                    if (c != el && !(noCase && CommonUtils.equalsAsciiIgnoreCase(c, el))) {
                        break A;
                    }
                    j++;
                    s = start;
                }

                final byte[] buf = buffer;
                final int last = limit;

                if (start < last) {
                    int i = start + 1;

                    do {
                        final byte b = buf[i];
                        boolean done;

                        if (j > h) {
                            done = true;
                            rv = true;
                        } else {
                            final char el = value.charAt(j);
                            if (b == el || (noCase && CommonUtils.equalsAsciiIgnoreCase(b, el))) {
                                done = false;
                                j++;
                            } else {
                                done = true;
                            }
                        }
                        if (done) {
                            updateCursor(null, false, buf, s, i, start);
                            break A;
                        }
                    } while (++i <= last);

                    position += last - start;
                }
            }
        }
        // Data ending right after the last char leaves rv false, but j past h still counts as a
        // match.
        if (!rv && j <= h) {
            // Restore state
            if (resetOnMiss) {
                getByteAt(mark);
            }
            return false;
        }

        return true;
    }

    /**
     * A rewindable or already-started source is read whole from position 0 through readRange.
     * Otherwise the rest is read from this stream, sized by sourceLength when a length is known.
     */
    public final byte[] readByteArray() {
        try {
            if (isRewindable() || position > 0) {
                return readRange(0, sourceLength(), false);
            } else {
                if (hasLength()) {
                    return CommonUtils.readBytesFully(this, sourceLength(), true, true);
                } else {
                    return StreamUtils.readAll(this, buffer.length);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the byte offset places from the cursor, leaving the cursor in place, when that byte
     * lies in the main buffer.
     */
    public final byte lookupByte(final int offset) {
        final int absIndex = index + offset;
        if (absIndex >= 0 && absIndex <= limit) {
            return buffer[absIndex];
        }

        Throwable err = null;

        // For 0 < offset < half the buffer, reloads so the current byte sits at most 64 bytes into
        // a fresh buffer, then retries. Failures, including an unsupported seek, become the cause
        // of the IllegalStateException.
        if (offset > 0 && offset < buffer.length / 2) {
            try {
                peekWithLimit(getPosition(), 64);

                final int iIndex = index + offset;

                if (iIndex <= limit && iIndex >= 0) {
                    return buffer[iIndex];
                }
            } catch (Throwable e) {
                err = e;
            }
        }
        throw new IllegalStateException("Can't lookup byte (" + offset + ")! [#" + (position) + ']', err);
    }

    /**
     * Seeks to the absolute position {@code skip}, keeping up to {@code maxLen} preceding bytes in the buffer.
     *
     * @return byte at the position (0 at the end of data)
     */
    public final byte peekWithLimit(final int skip, final int maxLen) {
        CommonUtils.checkNonNegative(skip, null, 1); // be >= 0

        if (hasLength()) {
            var pos = sourceLength();

            // At or past the end, position is put on the last byte so that markEof leaves it equal
            // to the length.
            if (skip >= pos) {
                if (!exhausted) {
                    position = pos - 1; // Precondition
                }
                return markEof();
            }
        }
        // Example: skip 1000, maxLen 16, 8192-byte buffer give seekTo = 984. The refill puts
        // position 984 at index 0, and peekAt(16) lands on 1000 with 16 bytes before it.
        int seekTo = 0;
        final int arraySize = buffer.length - 1;
        final int len = Math.min(maxLen, arraySize);

        if (skip > len) {
            seekTo = skip - len;
        }
        seek(seekTo); // 0 by default

        // Resetting limit and position makes setSegment start the new segment at seekTo. tailLimit
        // becomes -1, so no older segment remains to step back into.
        limit = -1; // Empty data
        position = seekTo - 1; // Precondition
        inTail = false;
        exhausted = false;

        refill();

        return peekAt(skip - seekTo);
    }

    /**
     * Bytes from the current one to the end of the main buffer, plus the newer segment while in
     * the tail. Example: index 5 and limit 9 outside the tail give 5.
     */
    public final int remaining() {
        int result = limit + 1 - index;

        if (inTail) {
            result += tailLimit + 1;
        }
        return result;
    }

    // InputStream

    @Override
    public int read() throws IOException {
        // Returns the current byte, fetching the first segment through nextByte if nothing is
        // loaded, then moves past it. Values come back as 0 to 255.
        if (!exhausted) {
            final byte b = index >= 0 ? currentByte : nextByte();
            if (exhausted) {
                return -1;
            }
            nextByte();
            return b & 0xFF;
        }
        return -1;
    }

    @Override
    public int read(final byte[] array) throws IOException {
        return read(array, 0, array.length);
    }

    /**
     * Copies whole runs of the main buffer, refilling between them, and returns -1 only when the
     * data had ended before any byte was copied.
     */
    @Override
    public int read(final byte[] array, final int from, int length) throws IOException {
        CommonUtils.checkBounds(array.length, from, length);

        if (length == 0) {
            return 0;
        }
        int i, j = from;

        while (true) {
            if (exhausted) {
                final int rv = j - from;

                return (rv == 0 && exhausted) ? -1 : rv;
            }

            A:
            if (index >= 0) {
                final int blockSize = limit - index + 1;
                final int l;

                if (blockSize > 0) {
                    if (length > 0) {
                        l = Math.min(length, blockSize);
                        System.arraycopy(buffer, index, array, j, l);

                        // A run copied to its end leaves position on the last byte, because refill
                        // adds the final 1; a partial run moves position by the full l.
                        position += blockSize <= length ? (l - 1) : l;

                    } else {
                        l = 0;
                    }

                    // Bytes remain in this buffer, so the cursor settles on the first byte not
                    // copied and the call returns.
                    if (blockSize > length) {
                        index += l;
                        i = index;
                        currentByte = buffer[i];
                        return (j - from + l);
                    }
                    length -= blockSize;
                    j += blockSize;

                    break A;
                }
            }
            refill();
        }
    }

    // Common forwarding methods

    @Override
    public boolean readBoolean() throws IOException {
        final int i = read();

        if (i < 0) {
            throw new EOFException();
        }
        return i != 0;
    }

    @Override
    public byte readByte() throws IOException {
        final int i = read();

        if (i < 0) {
            throw new EOFException();
        }
        return (byte) i;
    }

    @Override
    public char readChar() throws IOException {
        return (char) readShort();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        final int i = read();

        if (i < 0) {
            throw new EOFException();
        }
        return i;
    }

    @Override
    public short readShort() throws IOException {
        // Big-endian: the current byte, loaded first if needed, is the high byte and the next one
        // the low byte; the cursor then moves past both.
        int i = (index >= 0 ? currentByte : nextByte()) & 0xFF, j = nextByte() & 0xFF;
        nextByte();

        return (short) ((i << 8) | j);
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return readShort() & 0xFFFF;
    }

    @Override
    public int readInt() throws IOException {
        // readSegment leaves the cursor after the 4 bytes, which are combined big-endian. The
        // builder is released even if reading it fails.
        final ByteBuilder tmp = readSegment(4);

        try {
            int ch1 = tmp.byteAt(0) & 0xFF;
            int ch2 = tmp.byteAt(1) & 0xFF;
            int ch3 = tmp.byteAt(2) & 0xFF;
            int ch4 = tmp.byteAt(3) & 0xFF;

            return (ch1 << 24) | (ch2 << 16) | (ch3 << 8) | ch4;
        } finally {
            tmp.release();
        }
    }

    @Override
    public long readLong() throws IOException {
        final ByteBuilder tmp = readSegment(8);

        try {
            long ch1 = tmp.byteAt(0) & 0xFF;
            long ch2 = tmp.byteAt(1) & 0xFF;
            long ch3 = tmp.byteAt(2) & 0xFF;
            long ch4 = tmp.byteAt(3) & 0xFF;
            long ch5 = tmp.byteAt(4) & 0xFF;
            long ch6 = tmp.byteAt(5) & 0xFF;
            long ch7 = tmp.byteAt(6) & 0xFF;
            long ch8 = tmp.byteAt(7) & 0xFF;

            return (ch1 << 56) | (ch2 << 48) | (ch3 << 40) | (ch4 << 32)
                    | (ch5 << 24) | (ch6 << 16) | (ch7 << 8) | ch8;
        } finally {
            tmp.release();
        }
    }

    @Override
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public void readFully(final byte[] dst) throws IOException {
        readFully(dst, 0, dst.length);
    }

    @Override
    public void readFully(final byte[] dst, int off, int len) throws IOException {
        CommonUtils.checkBounds(dst.length, off, len);

        // Repeats read until len bytes have arrived. If the data ends first, EOFException is
        // thrown, possibly after some bytes were already written.
        while (len > 0) {
            int c = read(dst, off, len);
            if (c < 0) {
                throw new EOFException();
            }
            off += c;
            len -= c;
        }
    }

    @Override
    public String readUTF() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public String readLine() throws IOException {
        // The line break is consumed but not included. An empty line gives null, the same as end
        // of data.
        final ByteBuilder tmp = readLineSegment();
        String line = null;

        if (tmp != null) {
            try {
                if (!tmp.isEmpty()) {
                    line = tmp.decode(getCharset());
                }
            } finally {
                tmp.release();
            }
        }
        return line;
    }

    /**
     * Creates default options on first use if none were set.
     */
    public final Charset getCharset() {
        return getOptions().encoding();
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable, checked or not, is thrown
     * as it is. The RuntimeException return type only lets callers write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * setSegment and setListener call onSegment with a segment and its byte count; markEof calls
     * onPosition with the final position.
     */
    public interface BufferListener {

        void onSegment(final byte[] buffer, final int limit);

        void onPosition(final int position);
    }
}
