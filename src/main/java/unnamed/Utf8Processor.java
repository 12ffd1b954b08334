/*
 * Abstract codec declaring byte-range decoding to String, text encoding into bytes, and
 * state-carrying span processing.
 */
package unnamed;

public abstract class Utf8Processor {

  public abstract String decodeString(byte[] bytes, int index, int size) throws is2;

  public abstract int encodeChars(CharSequence text, byte[] bytes, int offset, int length);

  public abstract int encodeSpan(int state, byte[] bytes, int index, int limit);

}
