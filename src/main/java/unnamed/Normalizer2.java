package unnamed;

/** Describes how names and values are normalized. */
public class Normalizer2 {

    /** Names and values keep their case. */
    public static final Normalizer2 RAW = new Normalizer2(true, true);

    /** Names and values are lower-cased. */
    public static final Normalizer2 ENCODED = new Normalizer2(false, false);

    /**
     * True keeps single values' case. False makes normalize lower-case them.
     */
    public final boolean encodeSingle;

    /**
     * True keeps attribute keys' case. False makes normalizeArray lower-case them.
     */
    public final boolean encodeArray;

    public Normalizer2(boolean encodeSingle, boolean encodeArray) {
        this.encodeSingle = encodeSingle;
        this.encodeArray = encodeArray;
    }

    /**
     * Returns a trimmed version of the passed value, lower-cased unless {@code encodeSingle} is set.
     */
    public String normalize(String value) {
        // Trimming always happens, so RAW still strips surrounding whitespace. A null value
        // throws.
        value = value.trim();

        if (!this.encodeSingle) {
            value = CoreUtils.toLowerEnglish(value);
        }

        return value;
    }

    /**
     * Lower-cases the keys of the passed attributes unless {@code encodeArray} is set.
     */
    public Attributes normalizeArray(Attributes names) {
        // A null input is returned as is. Otherwise only the first size keys are rewritten in
        // place, and the same object is returned.
        if (names != null) {
            if (!this.encodeArray) {
                for (int i = 0; i < names.size; i++) {
                    names.keys[i] = CoreUtils.toLowerEnglish(names.keys[i]);
                }
            }
        }

        return names;
    }
}
