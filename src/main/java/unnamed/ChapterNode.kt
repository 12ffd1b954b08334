package unnamed

/**
 * A book series (FB2 sequence, EPUB collection): its name, the book's number in it (-1 when
 * none) and its kind (0 title-info, 1 src-title-info, 2 publish-info), with nested series.
 */
class ChapterNode(@JvmField val name: String, @JvmField val number: Int, @JvmField val type: Byte) : Mergeable {
    @JvmField val chapters = ArrayList<ChapterNode>(0)

    /** The same series of the same kind, with no number or the same one, and no nested series of its own. */
    override fun supersedes(other: Mergeable): Boolean =
        other is ChapterNode && type == other.type && name.equals(other.name, true) &&
                (number < 0 || number == other.number) && other.chapters.containsAll(chapters)
}
