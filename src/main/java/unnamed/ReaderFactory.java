/*
 * Provider-style factory: each get() call asks the context provider and the two sv0 providers for
 * a value once each, then builds a new st0 from them in context, storage, secondary-storage order.
 */
package unnamed;

import android.content.Context;

public final class ReaderFactory implements ky3 {
    public final qy3<Context> contextProvider;
    public final qy3<sv0> secondaryStorageProvider;
    public final qy3<sv0> storageProvider;

    public ReaderFactory(final qy3<Context> contextProvider, final qy3<sv0> storageProvider,
                         final qy3<sv0> secondaryStorageProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.secondaryStorageProvider = secondaryStorageProvider;
    }

    @Override
    public Object get() {
        return new st0(contextProvider.get(), storageProvider.get(), secondaryStorageProvider.get());
    }
}
