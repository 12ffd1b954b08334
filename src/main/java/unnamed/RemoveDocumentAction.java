/*
 * invoke sets isRecent to 0 on the row with documentId, compiling a fresh UPDATE each call and
 * running it inside a transaction. The statement is closed quietly in finally after the
 * transaction ends, so a failing update still frees it and rolls back.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Takes one document off the recent list (its row stays, with the recent flag cleared).
 */
public final class RemoveDocumentAction implements Function0<Unit> {
    public final SelectionViewModel viewModel;
    public final long documentId;

    public RemoveDocumentAction(SelectionViewModel viewModel, long documentId) {
        this.viewModel = viewModel;
        this.documentId = documentId;
    }

    @Override
    public Unit invoke() {
        // Assumes the registry's secondary DAO is a SecondaryDaoImpl; the cast throws otherwise.
        SecondaryDaoImpl dao = (SecondaryDaoImpl) AppRegistry.getDatabase().getSecondaryDao();
        dao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = dao.database.compileStatement("UPDATE document SET isRecent = 0 WHERE id = ?");
        stmt.bindLong(1, documentId);
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            CommonUtils.closeQuietly(stmt);
        }
        return Unit.INSTANCE;
    }
}
