package unnamed

/** A genre of the book with how well it matches, 1 to 100. */
class SubjectEntry(@JvmField val name: String, @JvmField val priority: Byte) : Mergeable {
    /** The same genre with an equal or better match makes this one redundant. */
    override fun supersedes(other: Mergeable): Boolean =
        other is SubjectEntry && name.equals(other.name, true) && priority <= other.priority
}
