package unnamed;

/**
 * A map from char to char (the CharCharHashMap's interface): get gives '\0' for a key that has no
 * value, and iteration walks its entries.
 */
public interface ReplacementMap extends Iterable<ChildNode> {
    char put(char key, char value);

    char get(char key);
}
