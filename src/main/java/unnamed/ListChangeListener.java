package unnamed;

import java.util.List;

/**
 * Both callbacks pass the position of the first affected item and the items added or removed
 * there.
 */
public interface ListChangeListener extends PermissionUtil.Callback {
    void notifyAdded(int start, List<String> items);

    void notifyRemoved(int start, List<String> items);
}
