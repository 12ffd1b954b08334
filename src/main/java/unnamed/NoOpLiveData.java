package unnamed;

import androidx.lifecycle.LiveData;

public final class NoOpLiveData extends LiveData {
    public static final NoOpLiveData INSTANCE = new NoOpLiveData();

    /**
     * The arguments go to e24.c and are then dropped. No observer is stored, so none is ever
     * notified.
     */
    @Override
    public void a(ia owner, pa observer) {
        e24.c(owner, "owner");
        e24.c(observer, "observer");
    }

    @Override
    public void a(pa observer) {
        e24.c(observer, "observer");
    }
}
