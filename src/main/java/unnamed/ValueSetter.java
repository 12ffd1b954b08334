/*
 * Holds a tag, a message and a flag, and writes them through RecordWriter when the host calls
 * apply.
 */
package unnamed;

public class ValueSetter implements ConfigHost.WriteCallback {
    public final String tag, message;
    public final boolean enabled;

    public ValueSetter(ConfigHost host, String tag, String message, boolean state) {
        this.tag = tag;
        this.message = message;
        this.enabled = state;
    }

    @Override
    public void apply(RecordOutput output) throws Exception {
        // The three stored values are passed in their constructor order.
        RecordWriter.write(output, this.tag, this.message, this.enabled);
    }
}
