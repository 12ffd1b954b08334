package unnamed

/** Edit distance of words, to score how closely a found word matches a query word. */
object Similarity {
    fun create(text: CharSequence) = SimilarityMetric(text.toString())

    class SimilarityMetric(val text: String) {
        /** The Levenshtein distance between text and other, at most limit. */
        fun score(other: CharSequence, limit: Int): Int {
            var previous = IntArray(other.length + 1) { it }
            var current = IntArray(other.length + 1)
            for (i in 1..text.length) {
                current[0] = i
                for (j in 1..other.length) {
                    val cost = if (text[i - 1] == other[j - 1]) 0 else 1
                    current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
                }
                val swap = previous
                previous = current
                current = swap
            }
            return minOf(previous[other.length], limit)
        }
    }
}
