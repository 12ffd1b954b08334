/*
 * Operations on a message's map fields: map views, metadata, merging, mutable and immutable
 * conversion, and serialized element size.
 */
package unnamed;

import java.util.Map;

public interface MapSchemaOps {

  Map<?, ?> asMap(Object message);

  MapMetadata<?, ?> getMetadata(Object message);

  Object mergeMaps(Object destMap, Object srcMap);

  boolean isImmutable(Object message);

  Map<?, ?> getMapEntries(Object message);

  Object toMutable(Object message);

  Object toImmutable(Object message);

  int computeElementSize(int number, Object mapField, Object value);
}
