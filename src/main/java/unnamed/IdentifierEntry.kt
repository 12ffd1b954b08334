package unnamed

/** A dc:identifier of the package metadata; isUnique marks the package's unique-identifier. */
class IdentifierEntry(val id: String?, val scheme: String?, val value: String, val isUnique: Boolean)
