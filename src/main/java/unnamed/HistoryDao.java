package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class HistoryDao {
    /**
     * Observable bookmarks for the given session, starting at fromIndex.
     */
    public abstract LiveData<List<Bookmark>> getItems(long session, int fromIndex);
    public abstract LiveData<Long> getCount();
}
