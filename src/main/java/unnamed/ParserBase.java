package unnamed;

/**
 * Base of the byte parsers: the config and the source it reads. It listens to the source so that
 * parseBytes sees each buffer as it is loaded (for charset detection).
 */
public abstract class ParserBase implements BufferedByteSource.BufferListener {
    public final ParserConfig config;
    public BufferedByteSource source;
    public final boolean logEnabled;

    public ParserBase(ParserConfig config, BufferedByteSource source, boolean logEnabled) {
        this.config = config != null ? config : new ParserConfig(source, null);
        this.source = source;
        this.logEnabled = logEnabled;
        source.setListener(this);
    }

    public abstract void parseBytes(byte[] byteArray, int length);

    @Override
    public void onSegment(byte[] buffer, int limit) {
        parseBytes(buffer, limit);
    }

    @Override
    public void onPosition(int position) {
    }
}
