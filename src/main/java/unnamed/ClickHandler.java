package unnamed;

import android.view.View;

/**
 * The click listener the data-binding compiler generates for a layout's onClick expressions: it
 * hands each click to its binding together with the id that tells which expression it belongs to.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ClickListener listener;
    public final int sourceId;

    public ClickHandler(ClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface ClickListener {
        void onClick(int sourceId, View view);
    }
}
