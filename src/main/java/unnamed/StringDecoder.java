package unnamed;

/**
 * Reads integers packed into the chars of a string: a char below 0xD800 ends a value, higher chars
 * carry 13 bits each and continue it.
 */
public final class StringDecoder {
  public final String text;
  public int position;

  public StringDecoder(String text) {
    this.text = text;
    position = 0;
  }

  /** Reads the next integer and moves past its chars. */
  public final int readInt() {
    char first = text.charAt(position++);
    if (first < '\ud800') {
      return first;
    }

    // The value continues in the following chars.
    int result = first & 0x1fff;
    int shift = 13;
    for (; ; ) {
      char b = text.charAt(position++);
      if (b < '\ud800') {
        // Example: chars 0xE005 then 0x0002 give 5 | (2 << 13) = 16389. A value left unterminated
        // at the end of the text makes charAt throw.
        return result | (b << shift);
      }
      result |= (b & 0x1fff) << shift;
      shift += 13;
    }
  }

}
