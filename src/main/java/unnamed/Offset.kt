package unnamed

/** A range of positions, from start to end. */
data class Offset(val start: Int, val end: Int)
