package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * Operations on extension entries of messages described by {@code T}.
 */
public abstract class ExtensionSchema<T extends MessageFieldDescriptor<T>> {

    public abstract int a(Map.Entry<?, ?> extension);

    public abstract void a(ExtensionWriter writer, Map.Entry<?, ?> extension)
            throws IOException;

}
