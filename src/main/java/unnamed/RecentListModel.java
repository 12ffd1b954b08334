package unnamed;

/**
 * The model behind a row of a recent list (bookmarks or recent documents): a tap on the row with
 * the given id either reports that item as chosen or, in selection mode, toggles its selection.
 */
public interface RecentListModel {
    boolean toggleSelection(long id);
}
