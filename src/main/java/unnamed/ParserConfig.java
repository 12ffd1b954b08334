package unnamed;

/**
 * What a parser reads: the byte source, the session that opened it (for diagnostics) and the
 * detection hints attached to it during type detection.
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
     * Starts reading again from the beginning with the charset the exception asks for, and makes
     * that the source of this config.
     */
    public BufferedByteSource recover(ReadException e, BufferedByteSource current) {
        if (e.charset == null) throw e;
        current.getOptions().forceCharset(e.charset);
        current.getByteAt(0);
        source = current;
        return current;
    }
}
