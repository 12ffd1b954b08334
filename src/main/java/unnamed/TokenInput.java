package unnamed;

/** A reusable CharSequence over the chars of the text token being matched. */
public final class TokenInput implements CharSequence {
    public char[] chars;

    public TokenInput(char[] chars) {
        this.chars = chars;
    }

    @Override
    public int length() {
        return chars.length;
    }

    @Override
    public char charAt(int index) {
        return chars[index];
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return new String(chars, start, end - start);
    }

    @Override
    public String toString() {
        return new String(chars);
    }
}
