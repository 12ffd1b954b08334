/*
 * Casts the given object to ProtoMessage and returns its dynamicMethod(4, null, null) result.
 */
package unnamed;

public final class DefaultInstanceProvider implements InstanceFactory {
   @Override
   public final Object buildMessage(Object message) {
      return ((ProtoMessage) message).dynamicMethod(4, null, null);
   }
}
