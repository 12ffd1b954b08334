/*
 * Process-wide cache of one ProtoSchema per message class. The constructor picks the schema
 * factory once, by reflection with a ProtoSchemaFactory fallback, and schemaFor consults the cache
 * before asking that factory to build a schema.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry2 {
   public static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();
   public final ConcurrentMap<Class<?>, ProtoSchema<?>> schemaCache = new ConcurrentHashMap<>();
   public final SchemaProvider schemaFactory;

   public SchemaRegistry2() {
      String[] factoryNames = {"com.google.protobuf.AndroidProto3SchemaFactory"};
      SchemaProvider provider = null;
      // Runs exactly once; any Throwable from loading or constructing the class is swallowed and
      // leaves provider null.
      for (int i = 0; i <= 0; i++) {
         String factoryName = factoryNames[0];
         provider = null;
         try {
            provider = (SchemaProvider) Class.forName(factoryName).getConstructor().newInstance();
         } catch (Throwable ignored) {
         }
         if (provider != null) {
            break;
         }
      }
      this.schemaFactory = provider == null ? new ProtoSchemaFactory() : provider;
   }

   public final <T> ProtoSchema<T> schemaFor(Class<T> messageType) {
      ProtoInternal.checkNotNull(messageType, "messageType");
      ProtoSchema schema = this.schemaCache.get(messageType);
      if (schema == null) {
         schema = this.schemaFactory.createSchema(messageType);
         ProtoInternal.checkNotNull(messageType, "messageType");
         ProtoInternal.checkNotNull(schema, "schema");
         // When another thread stored a schema first, that one is returned and the newly built one
         // dropped, so every caller for a class shares one instance.
         ProtoSchema existing = this.schemaCache.putIfAbsent(messageType, schema);
         if (existing != null) {
            schema = existing;
         }
      }
      return schema;
   }

   /**
    * Keys on the runtime class, so a subclass instance gets the subclass's schema; a null message
    * throws NullPointerException.
    */
   public final <T> ProtoSchema<T> schemaFor(T message) {
      return schemaFor((Class<T>) message.getClass());
   }
}
