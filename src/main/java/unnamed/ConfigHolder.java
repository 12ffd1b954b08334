package unnamed;

/**
 * This class has no fields, so its instances carry no data.
 */
public final class ConfigHolder {
    // The arguments are not kept.
    public ConfigHolder(Config config, ConfigProvider provider) {}
}
