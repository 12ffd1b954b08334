package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * What a parser reads: the byte source, the session that opened it (for diagnostics, and whose
 * data is recoded when it turns out to be UTF-16) and the detection hints attached to it during
 * type detection.
 */
public final class ParserConfig {
    public BufferedByteSource source;
    public final ContentWrapper wrapper;
    public Labeled labeled;

    public ParserConfig(BufferedByteSource source, ContentWrapper wrapper) {
        this.source = source;
        this.wrapper = wrapper;
    }

    /**
     * Reads the data again from the start in the charset the exception names: the session's data
     * becomes the same text in UTF-8, forced, and the format source switches to it
     * (BookSource.parseBook). A reader without a session reads the data again itself
     * (TxtSource.loadIndex).
     */
    public BufferedByteSource recover(ReadException e, BufferedByteSource current) {
        if (!(wrapper instanceof SourceWrapper)) throw e;
        SourceWrapper session = (SourceWrapper) wrapper;
        session.setBytes(new String(current.readByteArray(), e.charset).getBytes(StandardCharsets.UTF_8));
        session.getCharsetBundle().forceCharset(StandardCharsets.UTF_8);
        source = session.requireDataAccessor().openSource();
        source.skipBOM(false);
        return source;
    }
}
