/*
 * Insertion-ordered map that can be frozen. Each mutating override calls checkMutable first, which
 * throws once the mutable flag is false, and put and putAll also check keys and values for null.
 * Equality and hashing go through the static mapsEqual and mapHashCode, which treat byte array
 * values by content rather than identity. The shared EMPTY instance is frozen in the static
 * initializer.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V> {

  /** True if this map is mutable; false otherwise. */
  public boolean mutable = true;

  /** An empty, immutable {@link ImmutableLinkedMap} instance. */
  public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap<>();

  static {
    // Runs after EMPTY is constructed, because every new map starts mutable. From here on, clear,
    // put, putAll and remove on EMPTY throw UnsupportedOperationException.
    EMPTY.mutable = false;
  }

  /**
   * Compares two maps of any key and value type for equality.
   */
  public static <K, V> boolean mapsEqual(Map<K, V> existing, Map<K, V> field) {
    if (existing == field) {
      return true;
    }

    // Once the sizes match, finding every key of existing in field is enough to show the key sets
    // are equal, so field is not walked separately.
    if (existing.size() != field.size()) {
      return false;
    }

    for (Map.Entry<K, V> entry : existing.entrySet()) {
      if (!field.containsKey(entry.getKey())) {
        return false;
      }

      V fieldValue = entry.getValue();
      V otherValue = field.get(entry.getKey());

      // Byte arrays are compared by content.
      if (fieldValue instanceof byte[] && otherValue instanceof byte[]) {
        if (!Arrays.equals((byte[]) fieldValue, (byte[]) otherValue)) {
          return false;
        }
      } else {
        if (!fieldValue.equals(otherValue)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void clear() {
    checkMutable();
    super.clear();
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    return isEmpty() ? Collections.<Map.Entry<K, V>>emptySet() : super.entrySet();
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Map)) {
      return false;
    }
    @SuppressWarnings("unchecked")
    Map<K, V> map = (Map<K, V>) object;
    return ImmutableLinkedMap.mapsEqual(this, map);
  }

  @Override
  public int hashCode() {
    return mapHashCode(this);
  }

  @Override
  public V put(K key, V value) {
    checkMutable();
    ProtoUtil.checkNotNull(key);
    if (value == null) {
      throw new NullPointerException();
    }
    return super.put(key, value);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> m) {
    checkMutable();
    // Every key and value is checked before super.putAll copies anything, so if a check throws, no
    // entry has been added yet.
    for (K key : m.keySet()) {
      ProtoUtil.checkNotNull(key);
      ProtoUtil.checkNotNull(m.get(key));
    }
    super.putAll(m);
  }

  @Override
  public V remove(Object key) {
    checkMutable();
    return super.remove(key);
  }

  public static int valueHashCode(Object o)  {
    if (o instanceof byte[]) {
      return ProtoUtil.hashCode((byte[]) o);
    } else if (o instanceof ProtoUtil.ValueWrapper) {
      throw new UnsupportedOperationException();
    }
    return o.hashCode();
  }

  /**
   * Generates a hash code for the map's entries.
   */
  public static <K, V> int mapHashCode(Map<K, V> map) {
    int result = 0;
    for (Map.Entry<K, V> entry : map.entrySet()) {
      // Adding key-xor-value per entry makes the sum independent of iteration order. For example,
      // hash pairs (1,2) and (4,4) give (1^2)+(4^4) = 3+0 = 3 in either order.
      result += (valueHashCode(entry.getKey()) ^ valueHashCode(entry.getValue()));
    }
    return result;
  }

  /** Throws an {@link UnsupportedOperationException} if this map is immutable. */
  public final void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }
}
