/*
 * Maps LiteMessage.Operation ordinals to case numbers 1 to 7 for switch dispatch, in an order that
 * differs from ordinal order.
 */
package unnamed;

public final class DuplicateLiteMessageSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[LiteMessage.Operation.values().length];

    static {
        try {
            // Ordinals are written as literal indices, so reordering the Operation constants
            // changes which case each one reaches. For example, ordinal 3 selects case 1 and
            // ordinal 0 selects case 6.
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
