/*
 * Shares one zero-length byte array; with no elements, nothing in it can be changed by callers.
 */
package unnamed;

public final class EmptyBytes {
  public static final byte[] EMPTY_BYTES = new byte[0];
}
