package unnamed

/** A piece of a query word: its text and its kind (0 letters, 1 digits, 2 other, 3 a whole word). */
class TokenPart(val text: String, val mode: Byte)
