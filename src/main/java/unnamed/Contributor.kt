package unnamed

/** A date of the book as written (text) and in machine form (value, when given). */
data class Contributor @JvmOverloads constructor(@JvmField val text: String, @JvmField val value: String? = null)
