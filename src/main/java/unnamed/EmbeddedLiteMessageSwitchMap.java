/*
 * Maps EmbeddedLiteMessage.Operation ordinals to case numbers 1 to 7 for switch dispatch, in a
 * fixed order unlike ordinal order.
 */
package unnamed;

public final class EmbeddedLiteMessageSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[EmbeddedLiteMessage.Operation.values().length];

    static {
        try {
            // Indices are literal ordinals, so the table depends on the current constant order.
            // For example, ordinal 4 maps to case 2 and ordinal 1 maps to case 7.
            $EnumSwitchMapping$0[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $EnumSwitchMapping$0[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
