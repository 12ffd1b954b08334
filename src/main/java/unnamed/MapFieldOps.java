/*
 * Provides map-field operations over CopyableMap, whose mutable flag records whether a map may be
 * changed in place. mergeMaps copies the target before writing whenever that flag is clear.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFieldOps implements MapSchemaOps {
   @Override
   public final Object toImmutable(Object value) {
      LinkedHashMap empty = CopyableMap.EMPTY;
      // Ignores value and always returns a new map, copying the entries of CopyableMap.EMPTY when
      // it has any.
      return !empty.isEmpty()? new CopyableMap(empty) : new CopyableMap();
   }

   @Override
   public final Map<?, ?> getMapEntries(Object value) {
      return (CopyableMap)value;
   }

   @Override
   public final Object toMutable(Object value) {
      ((CopyableMap)value).mutable = false;
      return value;
   }

   @Override
   public final Map<?, ?> asMap(Object value) {
      return (CopyableMap)value;
   }

   @Override
   public final MapMetadata<?, ?> getMetadata(Object value) {
      MapEntryMetadata metadata = (MapEntryMetadata)value;
      throw new NoSuchMethodError();
   }

   @Override
   public final boolean isImmutable(Object value) {
      return !((CopyableMap)value).mutable;
   }

   @Override
   public final Object mergeMaps(Object target, Object source) {
      CopyableMap merged = (CopyableMap)target;
      CopyableMap other = (CopyableMap)source;
      // An empty source returns the target unchanged, even when that target is not mutable.
      if(!other.isEmpty()) {
         // A map whose mutable flag is clear is never written to. It is replaced by a fresh empty
         // map or a copy, so callers must use the returned map and not the target.
         if(!merged.mutable) {
            if(merged.isEmpty()) {
               merged = new CopyableMap();
            } else {
               merged = new CopyableMap(merged);
            }
         }

         merged.mutableCopy();
         if(!other.isEmpty()) {
            // putAll lets source entries overwrite target entries that have the same key.
            merged.putAll(other);
         }
      }

      return merged;
   }

   @Override
   public final int computeElementSize(int fieldNumber, Object value, Object defaultEntry) {
      CopyableMap map = (CopyableMap)value;
      MapEntryMetadata metadata = (MapEntryMetadata)defaultEntry;
      // An empty map returns 0. A map with any entry reaches the NoSuchMethodError.
      if(map.isEmpty()) {
         return 0;
      } else {
         Iterator iterator = map.entrySet().iterator();
         if(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
         } else {
            return 0;
         }
      }
   }
}
