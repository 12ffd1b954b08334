/*
 * Abstract accessor exposing shared UNSAFE and SAFE instances; it declares clearing or merging a
 * message field at an offset.
 */
package unnamed;

public abstract class UnsafeAccessor {

  public static final UnsafeAccessor UNSAFE = new vs2(null);
  public static final UnsafeAccessor SAFE = new us2(null);

  public UnsafeAccessor(ss2 unused) {}

  public abstract void clearField(Object message, long offset);

  public abstract <L> void mergeField(Object destination, Object source, long offset);
}
