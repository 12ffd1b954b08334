/*
 * Builds a new ContextBoundComponent on every get() call. The Context and ComponentStore are
 * pulled from their providers at that moment, not when the factory is constructed.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundFactory implements InstanceFactory {
  public final InstanceProvider<Context> contextProvider;
  public final InstanceProvider<ComponentStore> storeProvider;

  public ContextBoundFactory(InstanceProvider<Context> contextProvider, InstanceProvider<ComponentStore> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Object get() {
    return new ContextBoundComponent(contextProvider.get(), storeProvider.get());
  }
}
