/*
 * Holds two switch tables filled at class load. JavaType2 ordinals map BYTE_STRING, MESSAGE and
 * STRING to 1–3, and FieldCollection2 ordinals map MAP, VECTOR and SCALAR to 1–3. All other
 * constants stay 0. Each assignment swallows NoSuchFieldError, so a missing constant just leaves
 * its slot empty.
 */
package unnamed;

/**
 * Ordinal lookup tables for switches over {@link JavaType2} and {@link FieldCollection2}.
 */
public final class ProtoLiteSwitchMaps {
    public static final int[] $SwitchMap$unnamed$JavaType2 = new int[JavaType2.values().length];
    /**
     * A final field assigned exactly once, in the static block below.
     */
    public static final int[] $SwitchMap$unnamed$FieldCollection2;

    static {
        try {
            $SwitchMap$unnamed$JavaType2[JavaType2.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JavaType2[JavaType2.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JavaType2[JavaType2.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$FieldCollection2 = new int[FieldCollection2.values().length];
        try {
            $SwitchMap$unnamed$FieldCollection2[FieldCollection2.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldCollection2[FieldCollection2.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldCollection2[FieldCollection2.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
