/*
 * Supplies objects on demand: each get calls the holder's factory with the stored transport
 * context, so every call reaches create.
 */
package unnamed;

public final class ProviderBinding implements Providers.Provider {
  public final ProviderHolder holder;
  public final TransportContext context;

  public ProviderBinding(ProviderHolder holder, TransportContext transportContext) {
    this.holder = holder;
    this.context = transportContext;
  }

  @Override
  public Object get() {
    ProviderHolder holder = this.holder;
    TransportContext transportContext = context;
    return holder.factory.create(transportContext);
  }
}
