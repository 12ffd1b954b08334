/*
 * Adapts a BaseActivity to the ActivityWrapper contract, answering context, fragment-manager and
 * permission calls from the wrapped activity held in host.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class ActivityHostAdapter extends ActivityWrapper<BaseActivity> {

    public ActivityHostAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        // PermissionUtil takes the permissions before the request code, the reverse of this
        // method's parameter order.
        PermissionUtil.requestPermissions(host, permissions, requestCode);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return host.getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return host;
    }

    @Override
    public boolean hasPermission(String permission) {
        return PermissionUtil.checkPermission(host, permission);
    }
}
