/*
 * Observer callback that updates a SpeedReaderFragment according to its kind. Kinds 0 and 1 toggle
 * the progress bar and the focus lines on both the main and the settings word area. Kind 2 reacts
 * to the running state by redrawing the bottom panel, scroll bar, time left and word area, and
 * saves progress when playback stops. Kinds 3 and 4 open and close the words-per-minute and text
 * size panels: the reading controls are hidden while a panel is open, and a panel is animated only
 * when its helper allows it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import briretro.reedy.feat.reader.sr.views.WordAreaView;

import java.util.ArrayList;
import java.util.Objects;

public final class SpeedReaderObserver<T> implements ClipboardCallback {
    public final int kind;
    public final Object owner;

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                final Boolean progressBar = (Boolean) value;
                WordAreaView view = SpeedReaderFragment.wordAreaViewOf((SpeedReaderFragment) owner);
                view.setProgressVisible(progressBar);
                ((SpeedReaderFragment) owner).getSettingsWordAreaView().setProgressVisible(progressBar);
                break;
            }
            case 1: {
                final Boolean focusLines = (Boolean) value;
                WordAreaView view = SpeedReaderFragment.wordAreaViewOf((SpeedReaderFragment) owner);
                view.setFocusWrappersVisible(focusLines);
                ((SpeedReaderFragment) owner).getSettingsWordAreaView().setFocusWrappersVisible(focusLines);
                break;
            }
            case 2: {
                final Boolean playing = (Boolean) value;
                SpeedReaderFragment.updateBottomPanelVisibility((SpeedReaderFragment) owner);
                SpeedReaderFragment.updateScrollBar((SpeedReaderFragment) owner);
                SpeedReaderFragment.updateTimeLeft((SpeedReaderFragment) owner);
                SpeedReaderFragment.updateWordArea((SpeedReaderFragment) owner);
                if (!playing) {
                    ((SpeedReaderFragment) owner).saveProgress();
                }
                break;
            }
            case 3: {
                // The WPM buttons are rebuilt on every open, so they reflect the current speed and
                // maximum.
                if (Boolean.TRUE.equals((Boolean) value)) {
                    ReadingControlsHelper.hide(SpeedReaderFragment.readingControlsHelperOf((SpeedReaderFragment) owner), false, null, 3);
                    final WpmPanelHelper wpmPanelHelper = (WpmPanelHelper) ((SpeedReaderFragment) owner).wpmPanelHelper.getValue();
                    final SpeedReaderFragment fragment = (SpeedReaderFragment) owner;
                    final Context context = Objects.requireNonNull(fragment.getContext());
                    LinearLayout row1View = fragment.getWpmControlsBinding().row1View;
                    LinearLayout row2View = fragment.getWpmControlsBinding().row2View;
                    final int currentWpm = AppRegistry.getImageConfig().getSpeed();
                    int pref = 50;
                    // One slot per 25-wpm step from 50 to the maximum. For example, a maximum of
                    // 1000 gives 38 + 1 = 39.
                    final ArrayList preferredWpm = new ArrayList<>((ReaderDefaults.getMaxWpm() - 50) / 25 + 1);
                    row1View.removeAllViews();
                    row2View.removeAllViews();
                    Button foundBtn = null;
                    int added = 0;
                    boolean isCurrentWpm = false;
                    while (pref <= ReaderDefaults.getMaxWpm()) {
                        added++;
                        // Buttons alternate between the two rows: 50, 100, 150 go to row 1 and 75,
                        // 125 to row 2.
                        final LinearLayout parent = added % 2 != 0 ? row1View : row2View;
                        if (pref == currentWpm) {
                            isCurrentWpm = true;
                        }
                        // The button equal to the current speed gets the highlighted style, and
                        // the flag is cleared after each button.
                        final Button btn = CommonUtils.createButton(context, parent, null, isCurrentWpm ? 2131755230 : 2131755229, 4);
                        btn.setText(String.valueOf(pref));
                        btn.setTag(Integer.valueOf(pref));
                        btn.setOnClickListener(new WpmClickListener(fragment));
                        // Ends as the last button not above the current speed. For example, 310
                        // wpm selects the 300 button, which the panel scrolls to.
                        if (pref <= currentWpm) {
                            foundBtn = btn;
                        }
                        preferredWpm.add(Integer.valueOf(pref));
                        pref += 25;
                        isCurrentWpm = false;
                    }

                    // A current speed below 50 leaves no such button, and this throws.
                    Objects.requireNonNull(foundBtn);
                    // For the animated open, the panel starts at zero margin and transparent, at
                    // its top scroll. The animation to the found button starts on the next UI
                    // pass, after layout.
                    if (wpmPanelHelper.canAnimate()) {
                        wpmPanelHelper.cancelAnimation();
                        View root = wpmPanelHelper.readingControlsBinding.getRoot();
                        wpmPanelHelper.startHeight = root.getHeight();
                        CommonUtils.getFrameLayoutParams(wpmPanelHelper.getPanelView()).bottomMargin = 0;
                        wpmPanelHelper.getPanelView().setAlpha(0.0F);
                        wpmPanelHelper.getPanelView().scrollTo(0, 0);
                        CommonUtils.showView(wpmPanelHelper.getPanelView());
                        wpmPanelHelper.getPanelView().requestLayout();
                        wpmPanelHelper.onLayoutChanged.invoke();
                        AsyncKt.uiThreadRaw(true, new AnimationStarter(wpmPanelHelper, foundBtn));
                    } else {
                        CommonUtils.showView(wpmPanelHelper.getPanelView());
                        wpmPanelHelper.onLayoutChanged.invoke();
                        AsyncKt.uiThreadRaw(true, new ScrollToInvoker(wpmPanelHelper, foundBtn));
                    }
                } else {
                    ReadingControlsHelper.show(SpeedReaderFragment.readingControlsHelperOf((SpeedReaderFragment) owner), false, null, 3);
                    final WpmPanelHelper wpmPanelHelper = (WpmPanelHelper) ((SpeedReaderFragment) owner).wpmPanelHelper.getValue();
                    if (wpmPanelHelper.canAnimate()) {
                        wpmPanelHelper.cancelAnimation();
                        // The close animation moves the bottom margin to the panel height minus
                        // the height recorded on open, but at least 10 dp.
                        final int finalBottomMargin = Math.max(wpmPanelHelper.getPanelView().getHeight() - wpmPanelHelper.startHeight,
                            Math.round(CommonUtils.getDensity(AppContext.getContext()) * 10));
                        wpmPanelHelper.getAnimator().addUpdateListener(new MarginAnimatorListener(wpmPanelHelper, finalBottomMargin));
                        AppUtilsKt.addOnEndListener(wpmPanelHelper.getAnimator(), new WpmPanelEndListener(wpmPanelHelper));
                        wpmPanelHelper.getAnimator().setDuration(ReaderDefaults.getAnimationDuration());
                        wpmPanelHelper.getAnimator().setInterpolator(new DecelerateInterpolator(1.2F));
                        wpmPanelHelper.getAnimator().start();
                    } else {
                        CommonUtils.setGone(wpmPanelHelper.getPanelView());
                        wpmPanelHelper.getPanelView().scrollTo(0, 0);
                        wpmPanelHelper.onLayoutChanged.invoke();
                    }
                }
                break;
            }
            case 4: {
                if (Boolean.TRUE.equals((Boolean) value)) {
                    ReadingControlsHelper.hide(SpeedReaderFragment.readingControlsHelperOf((SpeedReaderFragment) owner), false, null, 3);
                    final TextSizePanelHelper textSizePanelHelper = (TextSizePanelHelper) ((SpeedReaderFragment) owner).textSizePanelHelper.getValue();
                    if (textSizePanelHelper.canAnimate()) {
                        textSizePanelHelper.cancelAnimation();
                        // Records the bottom panel height before the text size panel shows. The
                        // close animation uses it to compute its margin.
                        textSizePanelHelper.startHeight = textSizePanelHelper.bottomPanelView.getHeight();
                        CommonUtils.getFrameLayoutParams(textSizePanelHelper.panelView).bottomMargin = 0;
                        textSizePanelHelper.panelView.setAlpha(0.0F);
                        textSizePanelHelper.panelView.setVisibility(View.VISIBLE);
                        textSizePanelHelper.panelView.requestLayout();
                        textSizePanelHelper.getAnimator().addUpdateListener(new AlphaAnimationListener(textSizePanelHelper));
                        textSizePanelHelper.getAnimator().setDuration(ReaderDefaults.getAnimationDuration());
                        textSizePanelHelper.getAnimator().setInterpolator(new DecelerateInterpolator(1.2F));
                        textSizePanelHelper.getAnimator().start();
                    } else {
                        textSizePanelHelper.panelView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ReadingControlsHelper.show(SpeedReaderFragment.readingControlsHelperOf((SpeedReaderFragment) owner), false, null, 3);
                    final TextSizePanelHelper textSizePanelHelper = (TextSizePanelHelper) ((SpeedReaderFragment) owner).textSizePanelHelper.getValue();
                    if (textSizePanelHelper.canAnimate()) {
                        textSizePanelHelper.cancelAnimation();
                        // The margin target on close is the recorded start height minus the
                        // panel's current height.
                        final int finalBottomMargin = textSizePanelHelper.startHeight - textSizePanelHelper.panelView.getHeight();
                        textSizePanelHelper.getAnimator().addUpdateListener(new FadeMarginListener(textSizePanelHelper, finalBottomMargin));
                        AppUtilsKt.addOnEndListener(textSizePanelHelper.getAnimator(), new HideOnAnimationEnd(textSizePanelHelper));
                        textSizePanelHelper.getAnimator().setDuration(ReaderDefaults.getAnimationDuration());
                        textSizePanelHelper.getAnimator().setInterpolator(new DecelerateInterpolator(1.2F));
                        textSizePanelHelper.getAnimator().start();
                    } else {
                        textSizePanelHelper.panelView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                throw null;
            }
        }
    }

    public SpeedReaderObserver(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
