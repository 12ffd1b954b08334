/*
 * Session flags backed by boolean phenotype flags in the measurement namespace. checkOnReset reads
 * one flag on each call, while isEnabled always returns true.
 */
package unnamed;

public final class MeasurementSessionFlags implements SessionFlags {

  public static final BooleanFlag2<Boolean> checkOnResetFlag;

  static {
    FlagContext flagContext = new FlagContext(PhenotypeUris.getUri("com.google.android.gms.measurement"));
    checkOnResetFlag = BooleanFlag2.of(flagContext, "measurement.client.sessions.check_on_reset_and_enable2", true);
    BooleanFlag2.of(flagContext, "measurement.client.sessions.check_on_startup", true);
    BooleanFlag2.of(flagContext, "measurement.client.sessions.start_session_before_view_screen", true);
  }

  @Override
  public final boolean checkOnReset() {
    // Read from the flag on every call, so the default of true applies until a different value is
    // configured.
    return ((Boolean) checkOnResetFlag.get()).booleanValue();
  }

  @Override
  public final boolean isEnabled() {
    return true;
  }
}
