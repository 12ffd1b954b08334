package unnamed;

/** The hash seed property as SeedRandom read it: null until read, UNAVAILABLE when it could not be read. */
public final class SeedConfig {
    public static final String UNAVAILABLE = new String("unavailable");
    public static String seedProperty;
}
