package unnamed

/**
 * Orders archive entries so that the one chosen does not depend on the archive's order: entries
 * nearer the root first, then by path.
 */
class EntryComparator : Comparator<Map.Entry<String, ArchiveBase.ArchiveEntryBase>> {
    override fun compare(a: Map.Entry<String, ArchiveBase.ArchiveEntryBase>, b: Map.Entry<String, ArchiveBase.ArchiveEntryBase>): Int {
        val depth = a.key.count { it == '/' } - b.key.count { it == '/' }
        return if (depth != 0) depth else a.key.compareTo(b.key, ignoreCase = true)
    }
}
