package unnamed;

import java.util.List;

public final class UnsafeListAccessor extends qs1 {

  public UnsafeListAccessor(rs1 unused) {
    super(null);
  }

  public static <E> es1<E> getFieldList(Object message, long offset) {
    return (es1<E>) ou1.f(message, offset);
  }

  /**
   * Replaces the field with a larger copy of the stored list if that list is not modifiable, and
   * returns the list.
   */
  @Override
  public final <L> List<L> a(Object message, long offset) {
    es1<L> list = getFieldList(message, offset);

    // Copy the list if it cannot be modified in place.
    if (!list.O()) {
      int size = list.size();
      // Grows while copying: empty gives capacity 10, size 7 gives 14.
      list = list.h(size == 0 ? 10 : size << 1);
      ou1.a(message, offset, list);
    }
    return list;
  }

  @Override
  public final <E> void a(Object destination, Object source, long offset) {
    es1<E> one = getFieldList(destination, offset);
    List<E> two = getFieldList(source, offset);

    int oneSize = one.size();
    int twoSize = two.size();
    // Appends only when both lists hold items; a list that cannot be modified is first copied with
    // room for both.
    if ((oneSize > 0) && (twoSize > 0)) {
      if (!one.O()) {
        one = one.h(oneSize + twoSize);
      }
      one.addAll(two);
    }

    // When the destination is empty, the source list object itself is stored, so both messages
    // share it.
    List<E> merged = oneSize > 0 ? one : two;
    ou1.a(destination, offset, merged);
  }

  @Override
  public final void b(Object message, long offset) {
    es1<?> list = getFieldList(message, offset);
    list.x();
  }
}
