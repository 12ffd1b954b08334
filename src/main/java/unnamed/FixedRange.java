/*
 * A Token built with fixed third and fourth arguments, 0 and 4.
 */
package unnamed;

public final class FixedRange extends Token {

    public FixedRange(int followPos, int negationIndex) {
        super(followPos, negationIndex, 0, 4);
    }
}
