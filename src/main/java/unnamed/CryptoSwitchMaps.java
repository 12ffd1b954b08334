package unnamed;

/**
 * Lookup tables that turn the ordinals of PointFormat, NamedCurve and DigestType into case numbers
 * starting at 1, so a switch on those enums can index an int array. Any constant not listed keeps
 * the entry 0.
 */
public final class CryptoSwitchMaps {
    public static final int[] $SwitchMap$unnamed$PointFormat = new int[PointFormat.values().length];
    public static final int[] $SwitchMap$unnamed$NamedCurve;
    public static final int[] $SwitchMap$unnamed$DigestType;

    static {
        try {
            // Each store has its own try, so a constant that is missing at run time raises
            // NoSuchFieldError and leaves only its own entry at 0, while the rest are still
            // filled.
            $SwitchMap$unnamed$PointFormat[PointFormat.UNCOMPRESSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$PointFormat[PointFormat.COMPRESSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized by the enum's constant count, so every ordinal has a slot.
        $SwitchMap$unnamed$NamedCurve = new int[NamedCurve.values().length];
        try {
            $SwitchMap$unnamed$NamedCurve[NamedCurve.NIST_P256.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NamedCurve[NamedCurve.NIST_P384.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$NamedCurve[NamedCurve.NIST_P521.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DigestType = new int[DigestType.values().length];
        try {
            $SwitchMap$unnamed$DigestType[DigestType.SHA1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DigestType[DigestType.SHA256.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$DigestType[DigestType.SHA512.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
