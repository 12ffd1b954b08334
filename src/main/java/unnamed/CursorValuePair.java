/*
 * Holds an index and a long value, printed by toString as "[cursor, index: 5, value: 42]".
 */
package unnamed;

public final class CursorValuePair {
    public int index;
    public long value;

    @Override
    public String toString() {
        return StringBuilders.newBuilder("[cursor, index: ").append(index).append(", value: ").append(value).append("]").toString();
    }
}
