/*
 * Generic one-method mapping from a value of type D to a result of type R.
 */
package unnamed;

public interface Converter<D, R> {
    R convert(D data);
}
