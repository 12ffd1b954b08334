/*
 * Supplies the list of component specifications this provider contributes.
 */
package unnamed;

import java.util.List;

public interface ComponentProvider {
    List<ComponentSpec<?>> getComponents();
}
