/*
 * Accepts directories and files whose lowercased extension is in extensions, so entries must be
 * lowercase.
 */
package unnamed

import java.io.File
import java.io.FileFilter

class ExtensionFileFilter(val extensions: Set<String>) :
    FileFilter {

  override fun accept(file: File?): Boolean {
    if (!file!!.isDirectory) {
      val extension = file.extension.lowercase()

      if (!extensions.contains(extension)) {
        return false
      }
    }

    return true
  }
}
