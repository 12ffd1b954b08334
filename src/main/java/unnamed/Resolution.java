package unnamed;

/** Where a link of the book leads: a position inside the book (plain or a note) or a remote URL. */
public final class Resolution {
    public enum Kind { NONE, INTERNAL, NOTE, REMOTE }

    public Kind kind = Kind.NONE;
    public int position = -1;
    public boolean highlight;
    public ParsedUrl remoteUri;

    public int anchorPosition() {
        return position;
    }

    public boolean isValid() {
        switch (kind) {
            case INTERNAL:
            case NOTE:
                return position >= 0;
            case REMOTE:
                return remoteUri != null;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "Resolution(" + kind + ", position=" + position + ", highlight=" + highlight + ", remote=" + remoteUri + ")";
    }
}
