package unnamed

/** One row of the file browser list; action runs when the row is clicked. */
class BrowserItem(
    @JvmField val icon: Int,
    @JvmField val name: String,
    @JvmField val description: String? = null,
    @JvmField val info: String? = null,
    @JvmField val action: () -> Any?
)

/** A title line of the file browser list. */
class TitleItem(@JvmField val text: CharSequence, @JvmField val color: Int)

/** The range of one "/name" part in a path shown as a title. */
class PathSegment(@JvmField val start: Int, @JvmField val end: Int)
