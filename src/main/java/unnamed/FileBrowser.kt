package unnamed

import java.io.File
import java.util.ArrayDeque

/**
 * The places the file browser went through, the current one last. HOME is the storage list (the
 * roots); any other place is a directory path. A change of place is sent on `changed`.
 */
class FileBrowser(location: String?) {
    val changed = Signal()
    val listeners get() = changed.listeners

    val history = ArrayDeque<String>()

    /** The storage list can always be chosen. */
    @JvmField
    val homeEnabled = true

    init {
        history.add(HOME)
        if (!location.isNullOrEmpty() && location != HOME) history.add(location)
    }

    var currentPlace: String
        get() = history.peekLast() ?: HOME
        set(value) {
            if (value == currentPlace) return
            history.add(value)
            changed.emit(null)
        }

    val currentPath: String get() = currentPlace

    fun isAtRoot(): Boolean = currentPlace == HOME

    fun listRoots(): List<File> = File.listRoots()?.toList() ?: emptyList()

    val currentDir: File? get() = if (isAtRoot()) null else File(currentPlace)

    companion object {
        const val HOME = "::HOME::"
    }
}
