package unnamed

/**
 * A sentinel that is compared by identity, not by value.
 */
@JvmField
val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

// Unwraps a NodeRef to its node, otherwise treats the value itself as a node.
fun Any?.asNode(): LockFreeLinkedListNode = (this as? NodeRef)?.ref ?: this as LockFreeLinkedListNode
