/*
 * Keeps the bookmark rows as immutable items. bookmarksObserver hands each database list to a
 * DocumentLoader off the main thread. toggleSelection either reports one bookmark through
 * selectedBookmark or republishes items with one flag flipped. onCleared marks the model destroyed
 * and detaches the observer.
 */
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
public final class BookmarksFragmentViewModel extends ViewModel implements RecentListModel {
    public boolean isSelectable;
    /**
     * Volatile so the write in onCleared is seen from threads other than the one that made it.
     */
    public volatile boolean destroyed;
    public LiveData<List<Bookmark>> bookmarks;
    /**
     * Starts as an empty list, so toggleSelection can iterate before the first load has published
     * anything.
     */
    public final LiveEvent<List<BookmarkItem>> items = CommonUtils.liveEventOf(Collections.<BookmarkItem>emptyList());
    public final EventChannel<Bookmark> selectedBookmark = new EventChannel<>();

    public final Observer<List<Bookmark>> bookmarksObserver = new Observer<List<Bookmark>>() {
        @Override
        public void onChanged(List<Bookmark> list) {
            // The document titles are read off the main thread, then published as the items.
            AsyncKt.runTaskWithDefaults(false, false, new DocumentLoader(BookmarksFragmentViewModel.this, list), 3);
        }
    };

    public final HistoryDao getDao() {
        return AppRegistry.getDatabase().getPrimaryDao();
    }

    /** Outside selection mode the bookmark is reported as chosen; else its selection flips. */
    @Override
    public boolean toggleSelection(long id) {
        // Returns true in both modes, so a long press is always consumed. Outside selection mode,
        // an id that matches no item emits null.
        List<BookmarkItem> list = items.getValue();
        if (!isSelectable) {
            Bookmark chosen = null;
            for (BookmarkItem item : list) {
                if (item.bookmark.bookmarkId == id) {
                    chosen = item.bookmark;
                    break;
                }
            }
            selectedBookmark.emit(chosen);
            return true;
        }
        // A new list of new items is published instead of a mutation, since items compare by
        // value; e.g. with ids 5 and 7 and only 7 selected, toggling 5 leaves both selected.
        ArrayList<BookmarkItem> result = new ArrayList<>(list.size());
        for (BookmarkItem item : list) {
            result.add(new BookmarkItem(item.bookmark, item.label, item.bookmark.bookmarkId == id ? !item.selected : item.selected));
        }
        items.setValue(result);
        return true;
    }

    @Override
    public void onCleared() {
        destroyed = true;
        // bookmarks may never have been assigned, hence the null check before detaching the
        // observer.
        if (bookmarks != null) {
            bookmarks.removeObserver(bookmarksObserver);
        }
    }

    public static final class BookmarkItem {
        public final Bookmark bookmark;
        /** The title of the bookmark's document. */
        public final String label;
        public final boolean selected;

        public BookmarkItem(Bookmark bookmark, String label, boolean selected) {
            this.bookmark = bookmark;
            this.label = label;
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            // Equality includes the selection flag, so the same bookmark selected and unselected
            // counts as two different items.
            return o instanceof BookmarkItem && ((BookmarkItem) o).bookmark.equals(bookmark)
                    && ((BookmarkItem) o).label.equals(label) && ((BookmarkItem) o).selected == selected;
        }

        @Override
        public int hashCode() {
            return (bookmark.hashCode() * 31 + label.hashCode()) * 31 + (selected ? 1 : 0);
        }
    }
}
