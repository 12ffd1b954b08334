/*
 * Marker interface adding no members beyond Java Serializable.
 */
package unnamed;

import java.io.Serializable;

public interface Persistable extends Serializable {
}
