package unnamed;

/**
 * Kind of a selection in the reader, in the order SelectionManager maps to its spans: the user's
 * text selection, the light highlight of the spoken text, and a range that is kept but not shown.
 */
public enum SelectionType {
    TEXT,
    SLIGHT,
    INVISIBLE
}
