/*
 * Guesses UTF-16 or UTF-32 and their byte order from how many bytes are zero, as a
 * universalchardet CharsetProber. handleData may be called repeatedly with consecutive chunks; the
 * counts and the even/odd position parity carry over between calls, and reset clears them for a
 * new input. After each chunk the share of zero bytes picks the encoding, the side with more zeros
 * picks the byte order, and the distance from the expected share sets the confidence.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import org.mozilla.universalchardet.prober.CharsetProber;

public final class Utf32Detector extends CharsetProber {
    public Charset charset;
    public float confidence;
    public final int[] counts = new int[4];
    /**
     * Parity of the total bytes seen in earlier chunks, so a byte's even/odd position is measured
     * from the start of the whole input rather than of the chunk.
     */
    public int parity;
    public boolean sawZero;
    public ProbingState state = ProbingState.DETECTING;

    public Utf32Detector() {
    }

    @Override
    public String getCharSetName() {
        Charset current = this.charset;
        if (current != null) {
            return current.name();
        }
        return null;
    }

    @Override
    public ProbingState getState() {
        return this.state;
    }

    @Override
    public float getConfidence() {
        return this.confidence;
    }

    @Override
    public void reset() {
        this.charset = null;
        this.confidence = 0.0f;
        this.state = ProbingState.DETECTING;
        this.parity = 0;
        this.sawZero = false;
        int[] counts = this.counts;
        Intrinsics.checkNotNullParameter(counts, "$this$fill");
        Arrays.fill(counts, 0, counts.length, 0);
    }

    @Override
    public void setOption() {
    }

    @Override
    public ProbingState handleData(byte[] buf, int offset, int length) {
        Charset detected;
        Intrinsics.checkNotNullParameter(buf, "buf");
        int[] counts = this.counts;
        int parity = this.parity;
        int end = length + offset;
        boolean sawZero = this.sawZero;
        int last = end - 1;
        int i = offset;
        // counts[0] and counts[1]: zero bytes at even and odd positions, counts[2]: all zero bytes, counts[3]: all bytes
        if (i <= last) {
            while (true) {
                if (buf[i] == 0) {
                    counts[(parity + i - offset) % 2]++;
                    counts[2]++;
                    if (!sawZero) {
                        this.sawZero = true;
                        sawZero = true;
                    }
                } else if (!sawZero && i > 1024) {
                    ProbingState probeState = ProbingState.NOT_ME;
                    this.state = probeState;
                    return probeState;
                }
                counts[3]++;
                if (i == last) {
                    break;
                }
                i++;
            }
        }
        this.parity = (parity + length) % 2;
        // No zero byte so far rules out both encodings.
        if (counts[2] <= 0) {
            ProbingState probeState2 = ProbingState.NOT_ME;
            this.state = probeState2;
            return probeState2;
        }
        float ratio = ((float) counts[2]) / ((float) counts[3]);
        if (ratio > 0.1f) {
            // Big-endian puts the high, usually zero, byte first, so zeros at even positions win;
            // for example 00 41 00 42 has both zeros even. Ties count as big-endian.
            boolean bigEndian = counts[0] >= counts[1];
            // About three zero bytes in four points to UTF-32, one in two to UTF-16
            boolean utf32 = ratio > 0.52f;
            float expected;
            if (utf32) {
                expected = 0.75f;
                if (bigEndian) {
                    // Kotlin's Charsets looks the charset up once and keeps it for later calls.
                    Charset utf32Be = Charsets.INSTANCE.UTF32_BE();
                    detected = utf32Be;
                } else {
                    Charset utf32Le = Charsets.INSTANCE.UTF32_LE();
                    detected = utf32Le;
                }
            } else {
                expected = 0.5f;
                detected = bigEndian ? Charsets.UTF_16BE : Charsets.UTF_16LE;
            }
            this.charset = detected;
            float abs = Math.abs(expected - ratio);
            float result;
            // Example: a UTF-16 share of 0.4 gives abs 0.1 and confidence 0.965, enough for
            // FOUND_IT; a share of 0.2 gives abs 0.3 and about 0.38, so detection continues. At a
            // ratio of 0.1 or below, neither charset nor confidence changes.
            if (abs < 0.2f) {
                result = ((1 - abs / 0.2f) * 0.07f) + 0.93f;
            } else {
                result = ((1 - abs / 0.45f) * 0.83f) + 0.1f;
            }
            this.confidence = result;
            if (result > 0.9d) {
                this.state = ProbingState.FOUND_IT;
            }
        }
        return this.state;
    }
}
