/*
 * Single-method lookup returning the ProviderEntry for a type URL string.
 */
package unnamed;

public interface ProviderLookup {

    ProviderEntry findProvider(String typeUrl);
}
