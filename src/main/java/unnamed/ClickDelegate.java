/*
 * Forwards a click on the view to the owner's clickTarget, calling performClick only when that
 * target is clickable.
 */
package unnamed;

import android.view.View;

public class ClickDelegate implements View.OnClickListener {
    public final ClickOwner owner;

    public ClickDelegate(ClickOwner clickOwner) {
        this.owner = clickOwner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.clickTarget.isClickable()) {
            this.owner.clickTarget.performClick();
        }
    }
}
