/*
 * Holds the same slot-to-label table as EnumSwitchMap, one int per ModelBase.Operation constant,
 * filled once when the class initializes.
 */
package unnamed;

public final class EnumSwitchMapAlt {
    /**
     * Unwritten slots keep the default 0, outside the labels 1 to 7.
     */
    public static final int[] switchMap = new int[ModelBase.Operation.values().length];

    // Maps each operation value to its switch case label.
    static {
        // Slot 2 maps to 3 and slot 1 to 7; writing index 6 requires seven or more enum constants.
        try {
            switchMap[3] = 1;
        }
        catch( NoSuchFieldError ignored ) {}
        try {
            switchMap[4] = 2;
        }
        catch( NoSuchFieldError ignored ) {}
        try {
            switchMap[2] = 3;
        }
        catch( NoSuchFieldError ignored ) {}
        try {
            switchMap[5] = 4;
        }
        catch( NoSuchFieldError ignored ) {}
        try {
            switchMap[6] = 5;
        }
        catch( NoSuchFieldError ignored ) {}
        try {
            switchMap[0] = 6;
        }
        catch( NoSuchFieldError ignored ) {}
        try {
            switchMap[1] = 7;
        }
        catch( NoSuchFieldError ignored ) {}
    }
}
