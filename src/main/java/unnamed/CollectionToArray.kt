/*
 * Copies a collection's elements into an array while tolerating the collection reporting a wrong
 * size or changing during iteration. Both functions fill an array sized from the reported size,
 * grow it by half when more elements arrive, and trim it when fewer arrive. The second function
 * writes into the caller's array when it is large enough and otherwise creates one with the same
 * component type.
 */
package unnamed

import java.util.Arrays

/**
 * Largest length the growth step will allocate; reaching it with more elements left ends in
 * OutOfMemoryError.
 */
private const val MAX_SIZE = Int.MAX_VALUE - 2

val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun toArray(collection: Collection<*>): Array<Any?> {

  val size = collection.size
  if (size == 0) return EMPTY_ARRAY
  val it: Iterator<*> = collection.iterator()
  // A nonzero size with an iterator that yields nothing also returns the shared empty array.
  if (!it.hasNext()) return EMPTY_ARRAY


  var result = arrayOfNulls<Any?>(size)
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
      if (!it.hasNext()) return result
      // The collection grew while iterating: enlarge by half, capped near Int.MAX_VALUE
      var newSize = (i * 3 + 1) ushr 1
      // The unsigned shift keeps (3i+1)/2 right while 3i+1 fits in 32 bits, for example i = 10
      // gives 15; for larger i it wraps to a value at or below i, so the size is pinned to
      // MAX_SIZE.
      if (newSize <= i) {
        if (i >= MAX_SIZE) throw OutOfMemoryError()
        newSize = MAX_SIZE
      }
      result = Arrays.copyOf(result, newSize)
    } else if (!it.hasNext()) {
      // Fewer elements than the reported size: trim to the count actually read.
      return Arrays.copyOf(result, i)
    }
  }
}

@Suppress("UNCHECKED_CAST")
fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
  if (array == null) throw NullPointerException()

  val size = collection.size
  if (size == 0) {
    // Even an empty collection writes null into slot 0 of a non-empty caller array.
    if (array.isNotEmpty()) array[0] = null
    return array
  }
  val it: Iterator<*> = collection.iterator()
  if (!it.hasNext()) {
    if (array.isNotEmpty()) array[0] = null
    return array
  }

  // A reflectively created array keeps the caller array's component type.
  var result = if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
  var i = 0
  while (true) {
    result[i++] = it.next()
    if (i >= result.size) {
      if (!it.hasNext()) return result
      var newSize = (i * 3 + 1) ushr 1
      if (newSize <= i) {
        if (i >= MAX_SIZE) throw OutOfMemoryError()
        newSize = MAX_SIZE
      }
      result = Arrays.copyOf(result, newSize)
    } else if (!it.hasNext()) {
      if (result === array) {
        // The caller's array had room: mark the end of the elements
        array[i] = null
        return array
      }
      // A newly allocated or grown array is trimmed to the elements read instead of being
      // null-terminated.
      return Arrays.copyOf(result, i)
    }
  }
}
