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
}
