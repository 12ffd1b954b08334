/*
 * Freezes or merges a List-typed field of a message, reading and writing it through UnsafeFields
 * at a given field offset. clearField makes the stored list immutable, using a lazy-string view,
 * an in-place freeze for protobuf primitive lists, or a Collections wrapper. mergeField first
 * makes the target list writable with room for both lists, then appends the source elements. Both
 * methods expect the field to already hold a non-null List.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Freezes and merges list fields of messages through direct field access.
 */
public final class ListMergeHelper extends UnsafeAccessor {
  /**
   * Runtime class of the JDK unmodifiable wrapper, used to spot lists that are already wrapped so
   * they are not wrapped again.
   */
  public static final Class<?> UNMODIFIABLE_LIST_CLASS =
      Collections.unmodifiableList(Collections.emptyList()).getClass();

  public ListMergeHelper(ListSchemaAccess access) {
    super(null);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public final void clearField(Object message, long offset) {
    List list = (List) UnsafeFields.getObject(message, offset);
    if (list instanceof LazyStringList) {
      list = ((LazyStringList) list).getUnmodifiableView();
    } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
      // Already unmodifiable, so there is nothing to store back.
      return;
    } else if ((list instanceof PrimitiveList) && (list instanceof ProtoList)) {
      // Protobuf lists are frozen in place instead of being wrapped.
      final ProtoList protoList = (ProtoList) list;
      if (protoList.isModifiable()) {
        protoList.makeImmutable();
      }
      return;
    } else {
      list = Collections.unmodifiableList(list);
    }
    // Stores the view or wrapper built above; the in-place cases returned earlier.
    UnsafeFields.putObject(message, offset, list);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public final <E> void mergeField(Object message, Object mergeFrom, long offset) {
    final List mergeFromList = (List) UnsafeFields.getObject(mergeFrom, offset);

    final int mergeFromSize = mergeFromList.size();
    List myList = (List) UnsafeFields.getObject(message, offset);
    if (myList.isEmpty()) {
      // Our list is empty: replace it with a new list of the matching implementation.
      if (myList instanceof LazyStringList) {
        // The capacity is the source size, since every element will come from mergeFrom.
        myList = new LazyStringArrayList(mergeFromSize);
      } else if ((myList instanceof PrimitiveList) && (myList instanceof ProtoList)) {
        final ProtoList protoList = (ProtoList) myList;
        myList = protoList.mutableCopyWithCapacity(mergeFromSize);
      } else {
        myList = new ArrayList<>(mergeFromSize);
      }
      UnsafeFields.putObject(message, offset, myList);
    } else {
      // Our list has some elements. Check the mutability.
      if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(myList.getClass())) {
        // A wrapped list cannot be appended to, so it is copied into an ArrayList sized for both
        // lists before addAll below.
        final ArrayList newList = new ArrayList<>(myList.size() + mergeFromSize);
        newList.addAll(myList);
        myList = newList;
        UnsafeFields.putObject(message, offset, myList);
      } else if (myList instanceof UnmodifiableLazyStringList) {
        final LazyStringArrayList protobufList = new LazyStringArrayList(myList.size() + mergeFromSize);
        protobufList.addAll(protobufList.size(), (UnmodifiableLazyStringList) myList);
        myList = protobufList;
        UnsafeFields.putObject(message, offset, myList);
      } else if ((myList instanceof PrimitiveList) && (myList instanceof ProtoList)) {
        final ProtoList protoList = (ProtoList) myList;
        if (!protoList.isModifiable()) {
          // A frozen protobuf list is swapped for a mutable copy, while a modifiable one is
          // appended to in place.
          myList = protoList.mutableCopyWithCapacity(myList.size() + mergeFromSize);
          UnsafeFields.putObject(message, offset, myList);
        }
      }
    }

    final int myListSize = myList.size();
    final int mergeFromListSize = mergeFromList.size();
    if ((myListSize > 0) && (mergeFromListSize > 0)) {
      myList.addAll(mergeFromList);
    }
    // When the target started empty, the field ends up holding the source list object itself.
    // Example: target [] and source [a, b] leave the field as the source list. Otherwise the
    // target keeps its own elements with the source appended, so [x] merged with [a] gives [x, a].
    UnsafeFields.putObject(message, offset, myListSize > 0 ? myList : mergeFromList);
  }
}
