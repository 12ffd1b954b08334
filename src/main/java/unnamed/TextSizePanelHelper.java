package unnamed;

import android.view.View;

/**
 * The text-size panel: shown over the bottom panel in place of the reading controls.
 */
public final class TextSizePanelHelper extends AnimatedPanel {
    public final View bottomPanelView;
    public final View panelView;

    public TextSizePanelHelper(View bottomPanelView, View panelView) {
        this.bottomPanelView = bottomPanelView;
        this.panelView = panelView;
    }

    @Override
    public View getPanelView() {
        return panelView;
    }
}
