/*
 * Self-comparable descriptor interface exposing a number, repeated and packed flags, and merge
 * operations.
 */
package unnamed;

public interface FieldDescriptor<T extends FieldDescriptor<T>> extends Comparable<T> {
  int getNumber();

  wu1 getLiteType();

  boolean isRepeated();

  bv1 getEnumType();

  kt1 mergeFromMessage(
      kt1 to, kt1 from);

  lq1 mergeField(lq1 a, ft1 b);

  boolean isPacked();
}
