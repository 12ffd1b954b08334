/*
 * A no-argument Kotlin lambda. When invoked, it gets the activity from the held file browser
 * fragment and, if there is one, passes it to ExternalOpener.openWith with the value 3.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityLauncher extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        FragmentActivity fragActivityobj = host.getActivity();
        // getActivity returns null while the fragment is not attached to an activity, so nothing
        // is opened in that case.
        if (fragActivityobj != null) {
            ExternalOpener.openWith(fragActivityobj, 3);
        }
        return Unit.INSTANCE;
    }

    public ActivityLauncher(FileBrowserFragment fileBrowserFragmentObj) {
        super(0);
        this.host = fileBrowserFragmentObj;
    }

    public final FileBrowserFragment host;
}
