/*
 * Extension schema over ExtensionDescriptor keys: sizing and writing an entry both cast the key,
 * then throw NoSuchMethodError; a key of another type raises ClassCastException first.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class LiteExtensionSchema extends ExtensionSchema<GeneratedMessage.ExtensionDescriptor> {

    @Override
    public final int computeEntrySize(Map.Entry<?, ?> extension) {
        GeneratedMessage.ExtensionDescriptor descriptor = (GeneratedMessage.ExtensionDescriptor) extension.getKey();

        throw new NoSuchMethodError();
    }

    @Override
    public final void writeEntry(ExtensionWriter writer,
            Map.Entry<?, ?> extension) throws IOException {

        GeneratedMessage.ExtensionDescriptor descriptor = (GeneratedMessage.ExtensionDescriptor) extension.getKey();

        throw new NoSuchMethodError();

    }
}
