package unnamed;

import java.nio.charset.Charset;
import java.util.Objects;

/** The file a TOC node's content is in (an entry path of a container), with its charset when it differs from the book's. */
public final class NodeContent {
    public final String path;
    public final Charset charset;

    public NodeContent(String path, Charset charset) {
        this.path = path;
        this.charset = charset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NodeContent)) return false;
        NodeContent that = (NodeContent) other;
        return Objects.equals(path, that.path) && Objects.equals(charset, that.charset);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, charset);
    }

    @Override
    public String toString() {
        return charset == null ? path : path + " (" + charset.name() + ")";
    }
}
