/*
 * Joins JsonParser and WriteSource for one element type T, declaring nothing else.
 */
package unnamed;

public interface ReadWriteSource<T> extends JsonParser<T>, WriteSource<T> {
}
