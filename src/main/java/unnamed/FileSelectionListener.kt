package unnamed

import java.io.File

/** Hears of a file picked in the file browser. */
interface FileSelectionListener {
    fun onFileSelected(file: File)
}
