package unnamed

import java.io.File

/** Finds the folders below a base folder whose names match a relative path, part by part. */
object PathMatcher {
    /**
     * base holds the names from the file system root down to the base folder; path the names
     * below it. With ignoreCase, "books" also finds "Books" and "BOOKS" (all of them).
     */
    @JvmStatic
    fun findMatching(base: List<String>, path: List<String>, ignoreCase: Boolean): List<File> {
        var found = listOf(File(File.separator + base.joinToString(File.separator)))
        for (name in path) {
            if (name.isEmpty()) continue
            found = found.flatMap { dir ->
                dir.listFiles()?.filter { it.isDirectory && it.name.equals(name, ignoreCase) } ?: emptyList()
            }
            if (found.isEmpty()) break
        }
        return if (path.any { it.isNotEmpty() }) found else emptyList()
    }
}
