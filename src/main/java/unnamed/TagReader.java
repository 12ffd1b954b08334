package unnamed;

/** What a content handler may read of the tag the parser stands in. */
public interface TagReader {
    int getPosition();

    ByteBuilder readAttribute(String name);

    int markPosition(boolean skipSpaces);

    ByteBuilder readValue(boolean skipSpaces);

    int readTextNode(boolean skipSpaces);

    boolean isSelfClosedCheck();
}
