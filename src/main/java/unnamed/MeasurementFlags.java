/*
 * t() returns the boolean of the flag "measurement.client.string_reader", created with true as its
 * given value; zza() always returns true.
 */
package unnamed;

public final class MeasurementFlags implements bz2 {
    public static final op2<Boolean> STRING_READER_FLAG = op2.a(new up2(pp2.a("com.google.android.gms.measurement")),
            "measurement.client.string_reader", true);

    @Override
    public final boolean t() {
        return STRING_READER_FLAG.b().booleanValue();
    }

    @Override
    public final boolean zza() {
        return true;
    }
}
