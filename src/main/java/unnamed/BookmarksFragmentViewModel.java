package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the bookmarks shown by BookmarksFragment as items with selection flags. Each new list
 * from the database starts unselected.
 */
public final class BookmarksFragmentViewModel extends ViewModel {
    public boolean isSelectable;
    public LiveData<List<Bookmark>> bookmarks;
    public final LiveEvent<List<BookmarkItem>> items = CommonUtils.liveEventOf(Collections.<BookmarkItem>emptyList());
    public final EventChannel<Bookmark> selectedBookmark = new EventChannel<>();

    public final Observer<List<Bookmark>> bookmarksObserver = new Observer<List<Bookmark>>() {
        @Override
        public void onChanged(List<Bookmark> list) {
            ArrayList<BookmarkItem> result = new ArrayList<>(list.size());
            for (Bookmark bookmark : list) {
                result.add(new BookmarkItem(bookmark, false));
            }
            items.setValue(result);
        }
    };

    public final HistoryDao getDao() {
        return AppRegistry.getDatabase().getPrimaryDao();
    }

    @Override
    public void onCleared() {
        if (bookmarks != null) {
            bookmarks.removeObserver(bookmarksObserver);
        }
    }

    public static final class BookmarkItem {
        public final Bookmark bookmark;
        public final boolean selected;

        public BookmarkItem(Bookmark bookmark, boolean selected) {
            this.bookmark = bookmark;
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BookmarkItem && ((BookmarkItem) o).bookmark.equals(bookmark)
                    && ((BookmarkItem) o).selected == selected;
        }

        @Override
        public int hashCode() {
            return bookmark.hashCode() * 31 + (selected ? 1 : 0);
        }
    }
}
