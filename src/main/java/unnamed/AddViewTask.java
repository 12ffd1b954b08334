/*
 * Runnable that adds a pending view to the group returned by PendingView.getParentGroup, and does
 * nothing when that group is null.
 */
package unnamed;

import android.view.ViewGroup;

public class AddViewTask implements Runnable
{
    public final PendingView view;
    
    public AddViewTask(final PendingView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        final ViewGroup group = PendingView.getParentGroup(this.view);
        if (group != null) {
            group.addView(this.view);
        }
    }
}
