/*
 * Exposes a single charset through the Java CharsetProvider service interface, built lazily by
 * CharsetInitializer on first lookup. The charset only decodes: its decoder runs a base charset's
 * decoder and then swaps each newly written char for its replacement-map entry. Encoding is
 * unsupported.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.spi.CharsetProvider;
import java.util.Collections;
import java.util.Iterator;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class MixedCyrillicCharsetProvider extends CharsetProvider {
    public static final Lazy CHARSET = LazyKt.lazy(CharsetInitializer.INSTANCE);

    public static final Charset getCharset() {
        return (Charset) CHARSET.getValue();
    }

    @Override
    public Iterator<Charset> charsets() {
        return Collections.singletonList(getCharset()).iterator();
    }

    @Override
    public Charset charsetForName(String charsetName) {
        Charset charset = getCharset();
        // Names match exactly and case-sensitively; any other name yields null, which tells the
        // charset lookup that this provider does not supply it.
        return charset.name().equals(charsetName) ? charset : null;
    }

    public static final class ReplacingCharset extends BaseCharset {
        public final ReplacementMap replacements;

        public ReplacingCharset(String canonicalName, Charset baseCharset, ReplacementMap replacementsMap) {
            super(canonicalName, baseCharset);
            this.replacements = replacementsMap;
        }

        @Override
        public CharsetDecoder newDecoder() {
            return new ReplacingDecoder(this, this.replacements);
        }
    }

    public abstract static class BaseCharset extends Charset {
        public final Charset baseCharset;

        public BaseCharset(String canonicalName, Charset baseCharset) {
            super(canonicalName, ArrayUtils.EMPTY_STRINGS);
            this.baseCharset = baseCharset;
        }

        @Override
        public CharsetEncoder newEncoder() {
            // Encoding is refused, so the charset can only be used for decoding.
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean contains(Charset cs) {
            // Only the charset itself counts as contained, so no other charset is treated as a
            // subset of it.
            return cs == this;
        }
    }

    public static final class ReplacingDecoder extends CharsetDecoder {
        public final CharsetDecoder baseDecoder;
        public final ReplacementMap replacements;

        public ReplacingDecoder(ReplacingCharset charset, ReplacementMap map) {
            // One byte is assumed to give one char, both on average and at most.
            super(charset, 1.0F, 1.0F);
            this.replacements = map;
            this.baseDecoder = charset.baseCharset.newDecoder();
        }

        /**
         * Decodes with the base charset, then rewrites in place, through the map, every char that
         * this call added to output.
         */
        @Override
        public CoderResult decodeLoop(ByteBuffer input, CharBuffer output) {
            try {
                CharsetDecoder decoder = this.baseDecoder;
                int index = output.position();
                // endOfInput is false, so the base decoder leaves an incomplete trailing byte
                // sequence in input for a later call.
                CoderResult result = decoder.decode(input, output, false);
                ReplacementMap replacement = this.replacements;
                int lastIndex = output.position() - 1;
                // Only chars this call wrote are rewritten. If output was at position 10 and three
                // chars were decoded, positions 10 to 12 are checked; if nothing was written,
                // lastIndex is 9 and the loop is skipped.
                if (lastIndex >= index) {
                    while (true) {
                        // '\0' means the character has no replacement
                        char c = replacement.get(output.get(index));
                        if (c != '\0') {
                            output.put(index, c);
                        }

                        if (index == lastIndex) {
                            break;
                        }
                        index++;
                    }
                }
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
