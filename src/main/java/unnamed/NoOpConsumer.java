/*
 * Value sink whose accept discards every value it is given.
 */
package unnamed;

public final class NoOpConsumer<Preference> implements ValueSink<Preference> {
    @Override
    public final void accept(Preference preference) {
    }
}
