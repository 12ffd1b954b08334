package unnamed

/** The text range of the item being spoken, from its first to its last cursor. */
data class CursorRange(val start: SectionCursor, val end: SectionCursor)
