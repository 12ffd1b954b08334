/*
 * A single-method listener that receives a ResultHolder for a value of type T.
 */
package unnamed;

public interface Callback<T> {
    void onResult(ResultHolder<T> result);
}
