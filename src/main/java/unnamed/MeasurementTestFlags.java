/*
 * Serves five test flags through the ResultData getters. All five are read from one FlagContext
 * built on the measurement package's URI.
 */
package unnamed;

public final class MeasurementTestFlags implements ResultData {
    public static final BooleanFlag2<Boolean> booleanFlag;
    public static final BooleanFlag2<Double> doubleFlag;
    public static final BooleanFlag2<Long> intFlag;
    public static final BooleanFlag2<Long> longFlag;
    public static final BooleanFlag2<String> stringFlag;

    static {
        // The defaults are false for the boolean flag, -2 for the int key, -1 for the long key and
        // "---" for the string flag. The double flag is created with no default argument.
        FlagContext u = new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement"));
        booleanFlag = BooleanFlag2.ofBoolean(u, "measurement.test.boolean_flag", false);
        doubleFlag = BooleanFlag2.ofDouble(u, "measurement.test.double_flag");
        intFlag = BooleanFlag2.ofLong(u, "measurement.test.int_flag", -2L);
        longFlag = BooleanFlag2.ofLong(u, "measurement.test.long_flag", -1L);
        stringFlag = BooleanFlag2.ofString(u, "measurement.test.string_flag", "---");
    }

    @Override
    public final long getStartTime() {
        // Reads the long_flag key, whose default is -1.
        return ((Long) longFlag.get()).longValue();
    }

    @Override
    public final String getName() {
        return (String) stringFlag.get();
    }

    @Override
    public final double getRatio() {
        return ((Double) doubleFlag.get()).doubleValue();
    }

    @Override
    public final long getEndTime() {
        // Reads the int_flag key, which is declared as Long with a default of -2, and unboxes it
        // to a long.
        return ((Long) intFlag.get()).longValue();
    }

    @Override
    public final boolean isEnabled() {
        return ((Boolean) booleanFlag.get()).booleanValue();
    }
}
