package unnamed;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the charset of raw text bytes with juniversalchardet's UniversalDetector.
 */
public final class CharsetDetector2 {
    private final UniversalDetector detector = new UniversalDetector();
    public final DetectionResult result = new DetectionResult();

    public void feed(byte[] data, int offset, int length) {
        detector.handleData(data, offset, length);
        update();
    }

    /** Ends the input, so the detector reports its best guess. */
    public void finish() {
        detector.dataEnd();
        update();
    }

    private void update() {
        String charset = detector.getDetectedCharset();
        result.encoding = charset;
        result.done = detector.isDone();
        // The detector gives no confidence of its own: a finished guess counts as sure, a
        // guess before the end as even.
        result.confidence = charset == null ? 0f : result.done ? 1f : 0.5f;
    }
}
