/*
 * Holds two switch tables filled at class load. JavaType ordinals map BYTE_STRING, MESSAGE and
 * STRING to 1–3, and FieldCollection ordinals map MAP, VECTOR and SCALAR to 1–3. Unlisted
 * constants stay 0, and a NoSuchFieldError for a missing constant is swallowed rather than failing
 * class loading.
 */
package unnamed;

/**
 * Ordinal lookup tables for switches over {@link JavaType} and {@link FieldCollection}.
 */
public final class ProtoSwitchMaps {
    public static final int[] $SwitchMap$unnamed$JavaType = new int[JavaType.values().length];
    public static final int[] $SwitchMap$unnamed$FieldCollection;

    static {
        try {
            $SwitchMap$unnamed$JavaType[JavaType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JavaType[JavaType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$JavaType[JavaType.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Created only after the JavaType table is filled, as the final field's single assignment.
        $SwitchMap$unnamed$FieldCollection = new int[FieldCollection.values().length];
        try {
            $SwitchMap$unnamed$FieldCollection[FieldCollection.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldCollection[FieldCollection.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldCollection[FieldCollection.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
