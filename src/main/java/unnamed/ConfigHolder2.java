package unnamed;

public final class ConfigHolder2 {
    public static final JpCollection DEFAULT = new JpCollection();
}
