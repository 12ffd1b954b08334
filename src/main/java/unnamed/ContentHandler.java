package unnamed;

/**
 * Receives the events of a MarkupParser: start and end tags, text (its bytes, then its length),
 * comments, the doctype and declarations. parser is set while the parser runs.
 */
public abstract class ContentHandler {
    public MarkupParser parser;

    public void start() {
    }

    public void finish() {
    }

    /** True while elements are open, which keeps the parser from skipping ahead to the next '<'. */
    public boolean hasOpenTags() {
        return false;
    }

    public boolean isBalanced() {
        return true;
    }

    /** Whether the parser goes on after a malformed part instead of failing. */
    public boolean shouldRecover() {
        return false;
    }

    public void onStartTag(ByteBuilder name) {
    }

    public void closeTag(ByteBuilder name) {
    }

    /** The bytes of a text node, when the parser collects them. */
    public void appendData(ByteBuilder text) {
    }

    /** The length in bytes of a text node, reported after its bytes. */
    public void endElement(int length) {
    }

    public void onComment(int length) {
    }

    public void onDoctype() {
    }

    public void onDeclaration(ByteBuilder name) {
    }

    public void onCharRef(int code) {
    }

    public void onNumericCharRef(int code) {
    }

    // ---------------------------------------------------------------- helpers over the running parser

    /** Source offset where the last text node started. */
    public int getCurrentPos() {
        return parser.getPosition();
    }

    /** Source offset after the current tag, past blanks when skipSpaces is set. */
    public int currentOffset(boolean skipSpaces) {
        return parser.markPosition(skipSpaces);
    }

    /** Source offset where the text read so far ends: the start of the current tag or text node. */
    public int textLength() {
        return parser.getPosition();
    }

    /** The bytes as text in the source charset, trimmed, or null when empty; the builder goes back to its pool. */
    public String textOf(ByteBuilder bytes) {
        if (bytes == null) {
            return null;
        }
        String text = bytes.decode(parser.source.getCharset()).trim();
        bytes.release();
        return text.isEmpty() ? null : text;
    }

    /** length bytes from start, as text in the source charset. */
    public String sliceText(ByteBuilder bytes, int start, int length) {
        return new String(bytes.bytes, start, length, parser.source.getCharset());
    }

    /** An href or src attribute value as text, or null when empty. */
    public String readHref(ByteBuilder value) {
        if (value == null) {
            return null;
        }
        String text = value.decode(parser.source.getCharset()).trim();
        return text.isEmpty() ? null : text;
    }
}
