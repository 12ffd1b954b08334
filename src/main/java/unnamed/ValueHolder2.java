/*
 * Abstract base holding one final value of type T, set at construction.
 */
package unnamed;

public abstract class ValueHolder2<T> {
    public final T value;

    public ValueHolder2(String name, T value) {
        this.value = value;
    }
}
