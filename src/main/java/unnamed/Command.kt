package unnamed

/** One of two values: Left (e.g. a parsed link) or Right (e.g. plain text). */
sealed class Command<out L, out R> {
    class Left<out L>(@JvmField val value: L) : Command<L, Nothing>()
    class Right<out R>(@JvmField val value: R) : Command<Nothing, R>()
}
