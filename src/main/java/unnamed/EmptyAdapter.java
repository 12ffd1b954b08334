/*
 * Shared single instance of an AdapterSource that declares no members of its own.
 */
package unnamed;

public final class EmptyAdapter implements AdapterSource {

    public static final AdapterSource INSTANCE = new EmptyAdapter();

}
