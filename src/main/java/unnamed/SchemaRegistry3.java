/*
 * Caches one schema per message class in a concurrent map. getSchema returns the cached xt2 or
 * builds one, choosing a construction path by messageInfo.t(), by whether the class is assignable
 * to yr2, and by whether messageInfo.zza() is 1. The second overload keys on an instance's runtime
 * class.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * SchemaRegistry3 caches the schema created for each message class.
 */
public final class SchemaRegistry3 {
  public static final SchemaRegistry3 INSTANCE = new SchemaRegistry3();

  public final ConcurrentMap<Class<?>, xt2<?>> messageInfoCache = new ConcurrentHashMap<>();
  public final zt2 messageInfoFactory;

  public SchemaRegistry3() {
    messageInfoFactory = new ws2();
  }

  @SuppressWarnings("unchecked")
  public <T> xt2<T> getSchema(Class<T> messageType) {
    as2.a(messageType, "messageType");
    xt2 schema = messageInfoCache.get(messageType);
    if (schema == null) {
      ws2 factory = (ws2) messageInfoFactory;
      yt2.a(messageType);
      ht2 messageInfo = factory.a.b(messageType);
      // When t() holds, an nt2 wraps the default instance; yr2 subtypes pair it with yt2.d and
      // nr2.a, others with yt2.b and nr2.b, and a null nr2.b throws.
      if (messageInfo.t()) {
        if (yr2.class.isAssignableFrom(messageType)) {
          ju2 fields = yt2.d;
          mr2 runtime = nr2.a;
          jt2 defaultInstance = messageInfo.u();
          schema = new nt2<>(fields, runtime, defaultInstance);
        } else {
          ju2 fields = yt2.b;
          mr2 runtime = nr2.b;
          if (runtime == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          jt2 defaultInstance = messageInfo.u();
          schema = new nt2<>(fields, runtime, defaultInstance);
        }
      } else {
        // Otherwise lt2.a builds it. yr2 subtypes pass st2.b, SAFE and et2.b, adding nr2.a only
        // when zza() is 1. Others pass st2.a, UNSAFE and et2.a, with yt2.b and nr2.b when zza() is
        // 1, else yt2.c and no runtime.
        boolean assignableFrom = yr2.class.isAssignableFrom(messageType);
        if (assignableFrom) {
          if (messageInfo.zza() == 1) {
            schema = lt2.a(messageType, messageInfo, st2.b, UnsafeAccessor.SAFE, yt2.d, nr2.a, et2.b);
          } else {
            schema = lt2.a(messageType, messageInfo, st2.b, UnsafeAccessor.SAFE, yt2.d, null, et2.b);
          }
        } else if (messageInfo.zza() == 1) {
          qt2 mapFields = st2.a;
          UnsafeAccessor lists = UnsafeAccessor.UNSAFE;
          ju2 fields = yt2.b;
          mr2 runtime = nr2.b;
          if (runtime == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          schema = lt2.a(messageType, messageInfo, mapFields, lists, fields, runtime, et2.a);
        } else {
          schema = lt2.a(messageType, messageInfo, st2.a, UnsafeAccessor.UNSAFE, yt2.c, null, et2.a);
        }
      }
      as2.a(messageType, "messageType");
      as2.a(schema, "schema");
      // Concurrent misses may each build a schema; putIfAbsent keeps the first one stored, and
      // every caller returns that one.
      xt2 previous = messageInfoCache.putIfAbsent(messageType, schema);
      if (previous != null) {
        schema = previous;
      }
    }
    return schema;
  }

  @SuppressWarnings("unchecked")
  public <T> xt2<T> getSchema(T message) {
    return getSchema((Class<T>) message.getClass());
  }
}
