/*
 * When invoked, marks the document of every selected item as no longer recent in the database. It
 * reads the item list from the parent SelectionViewModel, keeps the items whose selected flag is
 * set, maps them to document ids, and runs one UPDATE with an IN list of those ids. The list in
 * parent.items must be non-null at call time, and the registry's DAO must be a SecondaryDaoImpl,
 * or the cast fails. It returns Unit, as a Function0 must.
 */
package unnamed;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

/**
 * Clears the recent flag of every selected document.
 */
public final class ClearRecentTask extends Lambda implements Function0 {
    /**
     * The item list is read from here each time invoke runs, so the selection at that moment is
     * used.
     */
    public final SelectionViewModel parent;

    public ClearRecentTask(SelectionViewModel parent) {
        super(0);
        this.parent = parent;
    }

    @Override
    public Object invoke() {
        SecondaryDao fileDao = AppRegistry.getDatabase().getSecondaryDao();
        Object value = parent.items.getValue();
        // Throws NullPointerException when the live data holds no value yet.
        Intrinsics.checkNotNull(value);
        Intrinsics.checkNotNullExpressionValue(value, "data.value!!");
        Iterable items = (Iterable) value;
        ArrayList selected = new ArrayList<>();
        for (Object item : items) {
            if (((SelectionViewModel.ItemData) item).selected) {
                selected.add(item);
            }
        }

        // Sized from the selected list; 10 is only the fallback for iterables that are not
        // collections.
        ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
        for (SelectionViewModel.ItemData item : (ArrayList<SelectionViewModel.ItemData>) selected) {
            ids.add(Long.valueOf(item.document.id));
        }

        SecondaryDaoImpl dao = (SecondaryDaoImpl) fileDao;
        dao.database.assertNotSuspendingTransaction();
        StringBuilder query = new StringBuilder();
        query.append("UPDATE document SET isRecent = 0 WHERE id IN (");
        // Appends one placeholder per id, so two ids give "UPDATE document SET isRecent = 0 WHERE
        // id IN (?,?)".
        StringUtil.appendPlaceholders(query, ids.size());
        String sql = query.append(")").toString();
        SupportSQLiteStatement stmt = dao.database.compileStatement(sql);
        // SQLite bind indexes start at 1 and follow the id order, so ids 4 and 9 bind to indexes 1
        // and 2.
        int argIndex = 1;
        for (Long l : (ArrayList<Long>) ids) {
            if (l == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, l.longValue());
            }
            argIndex++;
        }

        // beginTransaction and endTransaction bracket the update. endTransaction is in finally, so
        // it runs even if the update throws, while setTransactionSuccessful is reached only after
        // the update succeeds.
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
            // The statement is closed after the transaction ends, whether or not the update
            // succeeded.
            CommonUtils.closeQuietly(stmt);
        }

        return Unit.INSTANCE;
    }
}
