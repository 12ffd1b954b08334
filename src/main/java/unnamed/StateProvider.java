/*
 * Shared Provider2 that, at construction, chains a ProvidedStateFactory through ProviderWrapper
 * and Providers.wrap; get returns whatever that wrapped provider yields.
 */
package unnamed;

public final class StateProvider implements Provider2 {
    public static StateProvider INSTANCE = new StateProvider();

    public final Provider2<ProvidedState> provider;

    public StateProvider() {
        ProvidedStateFactory factory = new ProvidedStateFactory();
        ProviderWrapper wrapper = new ProviderWrapper<>(factory);
        this.provider = Providers.wrap(wrapper);
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }
}
