/*
 * Re-encodes text from an InputStream out of one charset into another and serves it as a
 * BufferedByteSource. Each fillBuffer call reads raw bytes, decodes them into decodedChars, then
 * encodes those chars and hands the bytes to setSegment. Bytes of a character split across reads
 * are kept in carriedBytes and put in front of the next read. While pendingBytes is negative the
 * length is unknown; once the constructor or onBufferRead makes it zero or more, the next
 * fillBuffer ends the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TranscodingSource extends BufferedByteSource {

    public static final Companion Companion = new Companion(null);

    /**
     * Closed by close; when it is itself a BufferedByteSource it also lends its options and its
     * description.
     */
    public final InputStream source;
    public CharBuffer decodedChars;
    public ByteBuffer spareBytes;
    public ByteBuffer encodedBytes;
    /**
     * Negative while the output length is unknown; hasLength and sourceLength report it once it is
     * zero or more.
     */
    public int pendingBytes;
    // The bytes of a character cut off at the end of the last read, decoded with the next read.
    public byte[] carriedBytes = ArrayUtils.EMPTY_BYTES;

    public final CharsetDecoder decoder;
    public final CharsetEncoder encoder;

    public TranscodingSource(InputStream source, Charset fromCharset, Charset toCharset,
                             int bufferSize, int pendingBytes, DefaultConstructorMarker marker) {
        super(bufferSize);

        this.source = source;

        // Both coders substitute replacement values for malformed or unmappable input instead of
        // failing on it.
        CharsetDecoder newDecoder = fromCharset.newDecoder();
        newDecoder = newDecoder.onMalformedInput(CodingErrorAction.REPLACE);
        newDecoder = newDecoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        Intrinsics.checkNotNull(newDecoder);
        this.decoder = newDecoder;

        CharsetEncoder newEncoder = toCharset.newEncoder();
        newEncoder = newEncoder.onMalformedInput(CodingErrorAction.REPLACE);
        newEncoder = newEncoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        Intrinsics.checkNotNull(newEncoder);
        this.encoder = newEncoder;

        // spareBytes starts over buffer and encodedBytes over spareBuffer; fillBuffer swaps the
        // two wrappers after each successful encode.
        ByteBuffer wrap = ByteBuffer.wrap(buffer);
        Intrinsics.checkNotNull(wrap);
        spareBytes = wrap;

        wrap = ByteBuffer.wrap(spareBuffer);
        Intrinsics.checkNotNull(wrap);
        encodedBytes = wrap;

        double floor;
        ParserSettings options;
        InputStream inputStream = this.source;
        // A wrapped BufferedByteSource is loaded and read at its markPos, and its options are
        // adopted, so the charset set below goes onto those options; otherwise this source's own
        // options get it.
        if (inputStream instanceof BufferedByteSource) {
            BufferedByteSource bufferedByteSource = (BufferedByteSource) inputStream;
            bufferedByteSource.ensureLoaded();
            bufferedByteSource.getByteAt(bufferedByteSource.markPos);
            options = bufferedByteSource.getOptions();
            setOptions(options);
            floor = Math.floor((double)bufferSize / encoder.maxBytesPerChar());
        } else {
            options = getOptions();
            floor = Math.floor((double)bufferSize / encoder.maxBytesPerChar());
        }

        options.setCharset(toCharset);
        // Example: bufferSize 8192 with a UTF-8 encoder (at most 3 bytes per char) gives floor
        // 2730, and 2730/1024 rounds up to 3 before CommonUtils.a and the multiply by 1024. The
        // buffer is then flipped so it starts empty and the first fillBuffer reads from the
        // source.
        CharBuffer allocate = CharBuffer.allocate(CommonUtils.a(Math.ceil(floor / 1024)) * 1024);
        Intrinsics.checkNotNullExpressionValue(allocate, "CharBuffer.allocate((cha…ze / 1024).ceil() * 1024)");
        this.decodedChars = allocate;
        ((Buffer) allocate).flip();
        this.pendingBytes = pendingBytes;
    }

    @Override
    public boolean isRewindable() {
        return false;
    }

    @Override
    public boolean hasLength() {
        // True once pendingBytes is zero or more.
        return pendingBytes >= 0;
    }

    @Override
    public String describe() {
        // Produces text like TranscodingSource(ISO-8859-1 => UTF-8, dataSource=...), using the
        // wrapped source's describe when it is a BufferedByteSource and its toString otherwise.
        StringBuilder sb = StringBuilders.b("TranscodingSource(")
                .append(decoder.charset().name()).append(" => ")
                .append(getCharset().name()).append(", dataSource=");

        Object obj = source;
        if (!(obj instanceof BufferedByteSource)) {
            obj = null;
        }
        BufferedByteSource byteSource = (BufferedByteSource) obj;
        String sourceName;
        if (byteSource == null) {
            sourceName = null;
        }
        else {
            sourceName = byteSource.describe();
        }

        if (sourceName == null) {
            sourceName = source.toString();
        }
        return StringBuilders.a(sb, sourceName, ')');
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Swaps the working buffers for shared empty ones before closing the wrapped stream.
        encodedBytes = spareBytes = ByteBufferSource.EMPTY;
        decodedChars = EMPTY_CHARS;
        source.close();
    }

    @Override
    public void onBufferRead(int readBytes) {
        // Only the first report is kept; a pendingBytes that is already zero or more is not
        // overwritten here.
        if (pendingBytes < 0) {
            pendingBytes = readBytes;
        }
    }

    @Override
    public byte fillBuffer() {
        try {
            // Once the length is known no more transcoding happens: the stream is marked ended and
            // 0 returned.
            if (pendingBytes >= 0) {
                markEof();
                return 0;
            }

            byte[] inputBuffer = spareBuffer;
            ByteBuffer outputBuffer = encodedBytes;
            CharBuffer charBuffer = decodedChars;
            // New input is read and decoded only after every previously decoded char has been
            // encoded.
            if (!charBuffer.hasRemaining()) {
                // With a 3072-char buffer and a UTF-8 decoder (at most 1 char per byte) this gives
                // 3072, which goes through CommonUtils.a and is capped at the length of
                // spareBuffer.
                double floor = Math.floor(charBuffer.capacity() / decoder.maxCharsPerByte());
                int bytesToRead = Math.min(CommonUtils.a(floor), inputBuffer.length);

                // Carried bytes go to the front so the new read, which fills the space after them,
                // completes the split character.
                System.arraycopy(carriedBytes, 0, inputBuffer, 0, carriedBytes.length);
                int read = source.read(inputBuffer, carriedBytes.length, bytesToRead - carriedBytes.length);
                // A read of zero bytes brings no new data, so the result of refill is returned
                // instead of decoding.
                if (read == 0) {
                    return refill();
                }

                // A negative read means the source ended; the limit then covers only the carried
                // bytes, and the decoder is told that no more input follows.
                boolean isEndOfInput = read < 0;
                ((Buffer) outputBuffer).clear();
                ((Buffer) outputBuffer).limit(Math.max(read, 0) + carriedBytes.length);
                ((Buffer) charBuffer).clear();
                CoderResult codeResult = decoder.decode(outputBuffer, charBuffer, isEndOfInput);
                ((Buffer) charBuffer).flip();
                Intrinsics.checkNotNullExpressionValue(codeResult, "codeResult");
                if (codeResult.isError()) {
                    Logger.warn("TranscodingSource", "Decoding error: " + codeResult + "  (" + describe() + ')');
                }

                // Bytes the decoder could not finish, such as the start of a multi-byte character,
                // are saved for the next read.
                carriedBytes = new byte[outputBuffer.remaining()];
                outputBuffer.get(carriedBytes);

                // At end of input any result other than underflow, whether from the last decode or
                // from flushing the decoder, is raised through throwException.
                if (isEndOfInput) {
                    if (!codeResult.isUnderflow()) {
                        codeResult.throwException();
                    }

                    codeResult = decoder.flush(charBuffer);

                    Intrinsics.checkNotNullExpressionValue(codeResult, "codeResult");
                    if (!codeResult.isUnderflow()) {
                        codeResult.throwException();
                    }

                    if (charBuffer.position() == 0) {
                        markEof();
                        return 0;
                    }
                }
            }

            // An empty char buffer here ends the stream with a logged error instead of producing
            // an empty segment.
            int charsAvailable = charBuffer.remaining();
            if (charsAvailable <= 0) {
                Logger.e("TranscodingSource", "charsAvailable <= 0: " + charsAvailable);
                markEof();
                return 0;
            }

            ((Buffer) outputBuffer).clear();
            // endOfInput is false because more chars may follow; chars left over when outputBuffer
            // fills are encoded on a later call before new input is read.
            CoderResult codeResult = encoder.encode(charBuffer, outputBuffer, false);
            Intrinsics.checkNotNullExpressionValue(codeResult, "codeResult");
            if (codeResult.isError()) {
                Logger.warn("TranscodingSource", "Encoding error: " + codeResult + "  (" + describe() + ")");
            }

            int bytesEncoded = outputBuffer.position();
            if (bytesEncoded > 0) {
                // The two byte-buffer wrappers swap roles, so the next encode writes through the
                // other one.
                encodedBytes = spareBytes;
                spareBytes = outputBuffer;
                return setSegment(inputBuffer, bytesEncoded);
            }

            Logger.e("TranscodingSource", "bytesEncoded <= 0: " + bytesEncoded);
            markEof();
            return 0;
        } catch (Throwable thrown) {
            // Any failure, including an IOException from the wrapped stream, propagates unchanged
            // even though fillBuffer declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int sourceLength() {
        // Returns pendingBytes when it is zero or more.
        int length = pendingBytes;
        if (length < 0) {
            super.sourceLength();
            throw null;
        }

        return length;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Shared zero-length char buffer that close puts in place of decodedChars.
     */
    public static final CharBuffer EMPTY_CHARS;
    static {
        CharBuffer allocate = CharBuffer.wrap(ArrayUtils.EMPTY_CHARS);
        Intrinsics.checkNotNull(allocate);
        EMPTY_CHARS = allocate;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
