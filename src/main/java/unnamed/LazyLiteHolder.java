/*
 * Holds one field value as a LiteMessage in lazyValue and as ByteBlock bytes in cachedValue, so
 * the field names play the opposite roles to their names. Both forms are filled under the holder's
 * lock after a volatile double check. setIfAbsent installs a message only when none is held and
 * resets the bytes to ByteBlock.EMPTY; getValue serializes the message on first need. equals
 * compares by message when either side holds one, otherwise by bytes.
 */
package unnamed;

public class LazyLiteHolder {
  public volatile LiteMessage lazyValue;
  public volatile ByteBlock cachedValue;

  static {
    // Forces the default extension index to initialize when this class loads.
    ExtensionIndex.getDefault();
  }

  public final LiteMessage setIfAbsent(LiteMessage value) {
    if (this.lazyValue == null) {
      synchronized (this) {
        if (this.lazyValue == null) {
          try {
            // nothing in this block throws; the handler repeats the normal path
            if (false) {
              throw (InvalidProtocolBuffer) null;
            }
            this.lazyValue = value;
            this.cachedValue = ByteBlock.EMPTY;
          } catch (InvalidProtocolBuffer e) {
            this.lazyValue = value;
            this.cachedValue = ByteBlock.EMPTY;
          }
        }
      }
    }
    return this.lazyValue;
  }

  /**
   * Serializes the held message only once; with no message the bytes become EMPTY and stay so.
   */
  public final ByteBlock getValue() {
    if (this.cachedValue != null) {
      return this.cachedValue;
    }
    synchronized (this) {
      if (this.cachedValue != null) {
        return this.cachedValue;
      }
      if (this.lazyValue == null) {
        this.cachedValue = ByteBlock.EMPTY;
      } else {
        this.cachedValue = this.lazyValue.toByteBlock();
      }
      return this.cachedValue;
    }
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LazyLiteHolder)) {
      return false;
    }
    LazyLiteHolder other = (LazyLiteHolder) o;
    LiteMessageBase value1 = this.lazyValue;
    LiteMessageBase value2 = other.lazyValue;
    if ((value1 != null) || (value2 != null)) {
      if ((value1 != null) && (value2 != null)) {
        return value1.equals(value2);
      }
      if (value1 != null) {
        // The other holder gets a default instance of this message's type through setIfAbsent,
        // which mutates it before the comparison.
        return value1.equals(other.setIfAbsent(value1.getDefaultInstance()));
      }
      return setIfAbsent(value2.getDefaultInstance()).equals(value2);
    }
    return getValue().equals(other.getValue());
  }

  /**
   * Reports the bytes' size once they exist, else the message's own size, else 0.
   */
  public final int getSerializedSize() {
    if (this.cachedValue != null) {
      return this.cachedValue.size();
    }
    if (this.lazyValue != null) {
      return this.lazyValue.getSerializedSize();
    }
    return 0;
  }

  @Override
  public int hashCode() {
    // A constant hash keeps equal holders hashing alike whether equality was decided by message or
    // by bytes.
    return 1;
  }
}
