/*
 * Scores a byte stream by how its words begin and end with a few byte values, and reports one of
 * two DefaultCodeSet names. Two probers assigned from outside decide the state and break
 * near-ties, so both must be set before getState, getLanguage or handleData runs. reset clears
 * only the counters and the byte history.
 */
package unnamed;

public class TextEncodingProber extends EncodingProber {
    public EncodingProber firstProber = null;
    public byte previousByte;
    public EncodingProber secondProber = null;
    public int wordCount;
    public int noiseCount;
    public byte byteBeforePrevious;

    public TextEncodingProber() {
        reset();
    }

    public static boolean isSpecialByte(byte b) {
        int c = b & 255;
        return c == 234 || c == 237 || c == 239 || c == 243 || c == 245;
    }

    @Override
    public float getConfidence() {
        return 0.0f;
    }

    @Override
    public String getLanguage() {
        // A margin of five either way decides outright. Example: 3 words and 1 noise give 2, so
        // the confidences are compared, and a gap within 0.01 falls back to the margin's sign,
        // here LIKELY.
        int difference = wordCount - noiseCount;
        if (difference >= 5) {
            return DefaultCodeSet.LIKELY;
        } else if (difference <= -5) {
            return DefaultCodeSet.UNLIKELY;
        } else {
            float confidenceDifference = firstProber.getConfidence() - secondProber.getConfidence();
            if (confidenceDifference > 0.01f) {
                return DefaultCodeSet.LIKELY;
            } else if (confidenceDifference < -0.01f) {
                return DefaultCodeSet.UNLIKELY;
            } else {
                return (difference < 0) ? DefaultCodeSet.UNLIKELY : DefaultCodeSet.LIKELY;
            }
        }
    }

    @Override
    public ProbeState getState() {
        return (firstProber.getState() == ProbeState.NOT_ME
            && secondProber.getState() == ProbeState.NOT_ME)
            ? ProbeState.NOT_ME : ProbeState.DETECTING;
    }

    @Override
    public void reset() {
        wordCount = 0;
        noiseCount = 0;
        // Starting the history as two spaces makes the first bytes read as the start of a word.
        previousByte = (byte) 0x20;
        byteBeforePrevious = (byte) 0x20;
    }

    @Override
    public ProbeState handleData(byte[] data, int offset, int length) {
        if (getState() == ProbeState.NOT_ME) {
            return ProbeState.NOT_ME;
        }

        int end = offset + length;
        for (int index = offset; index < end; ++index) {
            byte currentByte = data[index];
            if (currentByte == 32) {
                // Only words of two or more bytes are judged by their last byte. Example: bytes
                // 65, 234, 32 add one to wordCount.
                if (byteBeforePrevious != 32) {
                    if (isSpecialByte(previousByte)) {
                        ++wordCount;
                    } else if ((previousByte & 255) == 235
                        || (previousByte & 255) == 238
                        || (previousByte & 255) == 240
                        || (previousByte & 255) == 244) {
                        ++noiseCount;
                    }
                }
            } else {
                // A special byte that opens a longer word counts as noise.
                if (byteBeforePrevious == 32 && isSpecialByte(previousByte) && currentByte != 32) {
                    ++noiseCount;
                }
            }
            // The history carries across calls, so chunked data is scored as if it were
            // continuous.
            byteBeforePrevious = previousByte;
            previousByte = currentByte;
        }
        return ProbeState.DETECTING;
    }
}
