/*
 * Marker interface that joins Source with RandomAccess and declares no members of its own.
 */
package unnamed;

import java.util.RandomAccess;

public interface RandomAccessList extends Source, RandomAccess {

}
