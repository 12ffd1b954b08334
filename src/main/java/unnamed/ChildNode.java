package unnamed;

/** One entry of a CharCharHashMap seen by its iterator: the slot, the key and the value. */
public final class ChildNode {
    public int index;
    public char key;
    public char value;

    @Override
    public String toString() {
        return "[cursor, index: " + index + ", key: " + key + ", value: " + value + "]";
    }
}
