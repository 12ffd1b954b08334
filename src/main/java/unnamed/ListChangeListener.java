package unnamed;

import androidx.core.app.ActivityCompat;
import java.util.List;

/**
 * Permission request results (EasyPermissions' PermissionCallbacks): both callbacks pass the
 * request code and the permissions granted or denied.
 */
public interface ListChangeListener extends ActivityCompat.OnRequestPermissionsResultCallback {
    void notifyAdded(int start, List<String> items);

    void notifyRemoved(int start, List<String> items);
}
