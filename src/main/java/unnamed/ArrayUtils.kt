/*
 * Shared empty arrays of several element types let callers reuse one instance instead of
 * allocating. The object also offers a null-or-empty check and a minus operator that drops one
 * element from an object array.
 */
package unnamed

object ArrayUtils {
    @JvmField val EMPTY_OBJECTS = arrayOf<Any>()
    @JvmField val EMPTY = EMPTY_OBJECTS
    @JvmField val EMPTY_ARRAY = EMPTY_OBJECTS
    @JvmField val EMPTY_STRINGS = arrayOf<String>()
    @JvmField val EMPTY_BYTES = ByteArray(0)
    @JvmField val EMPTY_CHARS = CharArray(0)
    val EMPTY_INTS = IntArray(0)

    fun <T> isNullOrEmpty(array: Array<T>?): Boolean {
        return array == null || array.isEmpty()
    }

    // Returns a copy without the first occurrence of the element, or the array itself if absent
    operator fun <T> Array<T>.minus(element: T): Array<T> {
        var index = this.indexOf(element)
        if (index < 0) {
            return this
        }
        val newSize = this.size - 1
        // Reflection builds the copy with the receiver's runtime component type, so removing from
        // a String array still yields a String array rather than an Object array.
        val copy = java.lang.reflect.Array.newInstance(
            this.javaClass.componentType,
            newSize
        ) as Array<T>
        System.arraycopy(this, 0, copy, 0, index)
        if (index < newSize) {
            System.arraycopy(this, index + 1, copy, index, newSize - index)
        }
        return copy
    }
}
