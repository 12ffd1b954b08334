/*
 * Singleton provider whose get builds a new ProvidedComponent on every call, so two calls never
 * return the same instance.
 */
package unnamed;

public final class SelectionViewModelProvider implements ObjectProvider {

    @Override
    public Object get() {
        ProvidedComponent instance = new ProvidedComponent();
        return instance;
    }
    
    public static final SelectionViewModelProvider INSTANCE = new SelectionViewModelProvider();

}
