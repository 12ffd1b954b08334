/*
 * Accepts an index only when CodeType.valueMap finds an entry for that code.
 */
package unnamed;

public final class KnownCodeChecker implements IndexFilter {
    /**
     * The singleton instance.
     */
    public static final IndexFilter INSTANCE = new KnownCodeChecker();

    @Override
    public boolean accepts(int runtimeIndex) {
        return CodeType.valueMap.findByCode(runtimeIndex) != null;
    }
}
