package unnamed;

import androidx.lifecycle.Observer;

/**
 * The observer the app's screens pass to LiveData: androidx {@link Observer} under the app's name.
 */
public interface ClipboardCallback<T> extends Observer<T> {
}
