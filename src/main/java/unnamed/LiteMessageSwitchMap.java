package unnamed;

/**
 * Maps LiteMessage.Operation ordinals to cases 1 to 7, with the same entries as
 * DuplicateLiteMessageSwitchMap.
 */
public final class LiteMessageSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LiteMessage.Operation.values().length];

    static {
        try {
            // Literal ordinal indices tie this table to the current constant order. For example,
            // ordinal 2 maps to case 3 and ordinal 6 maps to case 5.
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
