package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that holds a value from the start, so its state can be read before any change.
 */
public class StateLiveData<T> extends MutableLiveData<T> {
    public StateLiveData(T initialValue) {
        super(initialValue);
    }
}
