/*
 * Integer-typed ValueHolder passing both constructor arguments unchanged to its superclass.
 */
package unnamed;

public final class IntegerPreference extends ValueHolder<Integer> {
    public IntegerPreference(String str, Integer number) {
        super(str, number);
    }
}
