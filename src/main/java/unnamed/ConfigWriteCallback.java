/*
 * Serializes the held attributes' userId, with two null values, into the output given to accept.
 * The host is not kept.
 */
package unnamed;

public class ConfigWriteCallback implements ConfigHost.WriteCallback {
    public final CustomAttributes config;

    public ConfigWriteCallback(ConfigHost host, CustomAttributes config) {
        this.config = config;
    }

    @Override
    public void accept(DataOutputWriter dataOutput) throws Exception {
        MetadataSerializer.write(dataOutput, this.config.userId, null, null);
    }
}
