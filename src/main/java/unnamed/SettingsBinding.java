/*
 * Data-binding class for a layout tied to a VoiceMenuViewModel. It holds typed references to a
 * scroll view, four double-line list items, two sliders, pitch and rate text views and a recycler
 * view. The constructor passes the binding arguments to ViewDataBinding and stores each view in a
 * final field. Subclasses implement setViewModel to attach the view model.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import briretro.reedy.core.views.Slider;
import briretro.reedy.core.widgets.DoubleLineListItem;

public abstract class SettingsBinding extends ViewDataBinding {
    public final DoubleLineListItem firstItem;
    public final DoubleLineListItem voiceButton;
    public final TextView pitchTextView;
    public final TextView rateTextView;
    public final RecyclerView recyclerView;
    public final ScrollView mainView;
    public final DoubleLineListItem secondItem;
    public final Slider sliderLeft;
    public final Slider sliderRight;
    public final DoubleLineListItem thirdItem;
    /**
     * The constructor does not set this, so it stays null until a view model is assigned.
     */
    public VoiceMenuViewModel viewModel;
    
    public SettingsBinding(final Object o, final View view, final int n, final DoubleLineListItem firstItem, final DoubleLineListItem secondItem, final ScrollView scroll, final Slider sliderLeft, final TextView pitchTextView, final Slider sliderRight, final TextView rateTextView, final RecyclerView recyclerView, final DoubleLineListItem thirdItem, final DoubleLineListItem voiceButton) {
        super(o, view, n);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        // The scroll argument is stored under the name mainView.
        this.mainView = scroll;
        this.sliderLeft = sliderLeft;
        this.pitchTextView = pitchTextView;
        this.sliderRight = sliderRight;
        this.rateTextView = rateTextView;
        this.recyclerView = recyclerView;
        this.thirdItem = thirdItem;
        this.voiceButton = voiceButton;
    }
    
    public abstract void setViewModel(final VoiceMenuViewModel p0);
}
