package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

public abstract class HistoryDao {
    /**
     * Observable bookmarks of the given document, at most limit of them (a negative limit gives all).
     */
    public abstract LiveData<List<Bookmark>> getItems(long documentId, int limit);
    public abstract LiveData<Long> getCount();
}
