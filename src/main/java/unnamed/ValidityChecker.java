/*
 * Accepts a value only when ValueTypes.Kind.fromValue maps it to a non-null kind.
 */
package unnamed;

public final class ValidityChecker implements IndexFilter {

    public static final IndexFilter INSTANCE = new ValidityChecker();

    @Override
    public boolean accepts(int value) {
        return ValueTypes.Kind.fromValue(value) != null;
    }
}
