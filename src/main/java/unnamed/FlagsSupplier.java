/*
 * A shared provider whose get returns Flags from an inner provider. That provider is built once
 * per instance by wrapping a FlagsFactory in ProviderWrapper and then wrapSerializable.
 */
package unnamed;

public final class FlagsSupplier implements Provider2 {
    public static FlagsSupplier INSTANCE = new FlagsSupplier();

    public final Provider2<Flags> flagsSupplier;

    @Override
    public final Object get() {
        return (Flags) flagsSupplier.get();
    }

    public FlagsSupplier() {
        this.flagsSupplier = AppUtilsKt.wrapSerializable(new ProviderWrapper<>(
                new FlagsFactory()));
    }
}
