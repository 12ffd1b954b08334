/*
 * Passes each click on the view to ActionHandler.onActionClick, with the owner given at
 * construction.
 */
package unnamed;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final ActionHandler owner;

    public ActionClickListener(ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View it) {
        ActionHandler.onActionClick(owner);
    }
}
