package unnamed;

/** The size of a source read buffer, which also caps a text chunk of the markup parser. */
public final class Buffers {
    public static final int SIZE = 8192;

    private Buffers() {
    }
}
