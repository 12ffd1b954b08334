/*
 * Singleton whose zza returns, cast to hy2, the value of a delegate built once from a gy2 wrapped
 * in eq2 and passed to ag.a.
 */
package unnamed;

public final class FlagSupplier implements bq2 {
    public static FlagSupplier INSTANCE = new FlagSupplier();
    public final bq2<hy2> delegate;

    public FlagSupplier() {
        gy2 component = new gy2();
        eq2 wrapper = new eq2<>(component);
        delegate = ag.a(wrapper);
    }

    @Override
    public final Object zza() {
        return (hy2) delegate.zza();
    }
}
