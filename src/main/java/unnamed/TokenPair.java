/*
 * Immutable name and value pair whose flags field is 129 for every instance.
 */
package unnamed;

public final class TokenPair {
    public final String name;
    public final String value;
    public final int flags;

    public TokenPair(String name, String value, boolean flag) {
        this.name = name;
        this.value = value;
        this.flags = 129;
    }
}
