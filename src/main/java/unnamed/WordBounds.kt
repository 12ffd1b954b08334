package unnamed

/** A word inside a line: start inclusive, end exclusive. */
data class WordBounds(val start: Int, val end: Int)
