/*
 * Class that combines ValueIdentity with Java serialization and declares no members.
 */
package unnamed;

import java.io.Serializable;

public class SerializableValue implements ValueIdentity, Serializable {
}
