package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpLiveData extends LiveData {
    public static final NoOpLiveData INSTANCE = new NoOpLiveData();

    /**
     * The arguments go to a null check and are then dropped. No observer is stored, so none is ever
     * notified.
     */
    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
    }

    @Override
    public void observeForever(Observer observer) {
        Intrinsics.checkNotNullParameter(observer, "observer");
    }
}
