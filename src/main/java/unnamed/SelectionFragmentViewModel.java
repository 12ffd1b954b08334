package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the selection screen that outlives its views: the text selection saved on pause, and
 * the string resource of a message to toast.
 */
public final class SelectionFragmentViewModel extends ViewModel {
    public Selection selectionRange;
    public final MutableLiveData<Integer> messageResId = new MutableLiveData<>();
}
