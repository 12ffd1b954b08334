package unnamed;

/**
 * Exposes a primary label string and an array of alternative names.
 */
public interface Labeled {
    String getLabel();

    String[] getAliases();
}
