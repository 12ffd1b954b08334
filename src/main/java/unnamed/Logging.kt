/*
 * Hands Kotlin code the forwarding tree, the shared empty argument array and short debug, error
 * and info calls.
 */
package unnamed

/** Top-level forms of the logging facade [Logger]. */

@JvmField
val LOGGER: Logger2 = Logger.instance

@JvmField
val EmptyLogArgs: Array<Any?> = LogExtras.EMPTY

fun logd(tag: Any, msg: CharSequence) = Logger.debug(tag, msg)

fun loge(tag: Any, msg: CharSequence) = Logger.error(tag, msg)

/**
 * The receiver is the tag, so any receiver that is not text logs under its class's simple name.
 */
fun Any.debug(msg: CharSequence) = Logger.debug(this, msg)

fun Any.info(msg: CharSequence) = Logger.info(this, msg)
