/*
 * Abstract contract, typed by a field descriptor, for sizing, collecting, parsing and writing a
 * message's extension fields; sizing and writing take one extension as a map entry.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema2<T extends FieldDescriptor<T>> {

    public abstract int getSerializedSize(Map.Entry<?, ?> extension);

    public abstract ExtensionFieldSet<T> getExtensionValues(Object message);

    public abstract Object parseField(
            ExtensionRegistryLite extensionRegistry, ProtoMessage
            defaultInstance,
            int fieldNumber);

    public abstract void serializeField(MessageWriter writer, Map.Entry<?, ?> extension) throws IOException;
}
