/*
 * Groups a TransportContext with a name, an Internal event, a PayloadOperation from T to byte[]
 * and an EventBus. All of them are set once in the constructor and never reassigned.
 */
package unnamed;

public final class EncodingTransport<T> implements ValueHolder<T> {
   public final String name;
   public final Internal event;
   public final PayloadOperation<T, byte[]> transformer;
   public final EventBus converter;
   public final TransportContext transport;

   public EncodingTransport(TransportContext transport, String name, Internal event, PayloadOperation<T, byte[]> transformer, EventBus converter) {
      this.transport = transport;
      this.name = name;
      this.event = event;
      this.transformer = transformer;
      this.converter = converter;
   }
}
