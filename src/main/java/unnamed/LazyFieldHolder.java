/*
 * Holds one field value in two forms, a message in cachedValue and its bytes in lazyValue, each
 * filled under the holder's lock after a volatile double check. setIfAbsent installs a message
 * only when none is held and then sets the bytes to ByteData.EMPTY; getValue serializes the held
 * message on first need. equals compares by message when either side has one, otherwise by bytes.
 */
package unnamed;

public class LazyFieldHolder {
  public volatile ProtoMessage cachedValue;
  public volatile ByteData lazyValue;

  static {
    // Forces the default extension lookup to initialize when this class loads.
    ExtensionLookup.getDefault();
  }

  public final ProtoMessage setIfAbsent(ProtoMessage value) {
    if (this.cachedValue == null) {
      synchronized (this) {
        if (this.cachedValue == null) {
          try {
            // nothing in this block throws; the handler repeats the normal path
            if (false) {
              throw (ProtoParseException) null;
            }
            this.cachedValue = value;
            this.lazyValue = ByteData.EMPTY;
          } catch (ProtoParseException e) {
            this.cachedValue = value;
            this.lazyValue = ByteData.EMPTY;
          }
        }
      }
    }
    return this.cachedValue;
  }

  /**
   * Returns the held bytes, or on first call serializes the message once under the lock, or yields
   * EMPTY when no message is held.
   */
  public final ByteData getValue() {
    if (this.lazyValue != null) {
      return this.lazyValue;
    }
    synchronized (this) {
      if (this.lazyValue != null) {
        return this.lazyValue;
      }
      this.lazyValue = this.cachedValue == null ? ByteData.EMPTY : this.cachedValue.toByteData();
      return this.lazyValue;
    }
  }

  /**
   * The byte form wins once it exists; after setIfAbsent it is ByteData.EMPTY, so that size is
   * reported instead of the message's.
   */
  public final int getSerializedSize() {
    if (this.lazyValue != null) {
      return this.lazyValue.size();
    }
    if (this.cachedValue != null) {
      return this.cachedValue.getSerializedSize();
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LazyFieldHolder)) {
      return false;
    }
    LazyFieldHolder other = (LazyFieldHolder) o;
    ProtoMessageBase value1 = this.cachedValue;
    ProtoMessageBase value2 = other.cachedValue;
    if ((value1 != null) || (value2 != null)) {
      if ((value1 != null) && (value2 != null)) {
        return value1.equals(value2);
      }
      if (value1 != null) {
        // The holder lacking a message is given a default instance of the same type, stored on it
        // by setIfAbsent before comparing.
        return value1.equals(other.setIfAbsent(value1.getDefaultInstance()));
      }
      return setIfAbsent(value2.getDefaultInstance()).equals(value2);
    }
    return getValue().equals(other.getValue());
  }

  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals, which may compare by message on one call and
    // by bytes on another.
    return 1;
  }
}
