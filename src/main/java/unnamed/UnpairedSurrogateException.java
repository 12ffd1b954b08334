/*
 * IllegalArgumentException whose message gives the unpaired surrogate's index and the input
 * length.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
  public UnpairedSurrogateException(int index, int length) {
    super(StringBuilders.concat(54, "Unpaired surrogate at index ", index, " of ", length));
  }
}
