package unnamed;

// Hashes and compares by the identity of target and by code.
public final class IdentityKey {
  public final Object target;
  public final int code;

  public IdentityKey(Object target, int code) {
    this.target = target;
    this.code = code;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof IdentityKey)) {
      return false;
    }

    IdentityKey that = (IdentityKey) o;

    return this.target == that.target && this.code == that.code;
  }

  @Override
  public final int hashCode() {
    return System.identityHashCode(target) * 65535 + code;
  }

}
