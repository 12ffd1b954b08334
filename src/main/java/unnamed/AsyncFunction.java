/*
 * Declares a function that maps one input to a pending result and may throw.
 */
package unnamed;

public interface AsyncFunction<D, R> {
  FutureValue<R> apply(D input) throws Exception;
}
