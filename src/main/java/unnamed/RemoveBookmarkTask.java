/*
 * invoke runs the DAO's clearAdapter statement with bookmarkId bound to its single parameter,
 * inside a transaction. If the update throws, setTransactionSuccessful is skipped, so
 * endTransaction rolls it back; the statement is returned to the adapter in finally either way.
 * The assert forbids calling this within a suspending transaction.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deletes one bookmark.
 */
public final class RemoveBookmarkTask implements Function0<Unit> {
    public final BookmarksFragmentViewModel viewModel;
    public final long bookmarkId;

    public RemoveBookmarkTask(BookmarksFragmentViewModel viewModel, long bookmarkId) {
        this.viewModel = viewModel;
        this.bookmarkId = bookmarkId;
    }

    @Override
    public Unit invoke() {
        BookmarkDao dao = (BookmarkDao) viewModel.getDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = dao.clearAdapter.acquire();
        stmt.bindLong(1, bookmarkId);
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            dao.clearAdapter.release(stmt);
        }
        return Unit.INSTANCE;
    }
}
