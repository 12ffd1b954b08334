/*
 * Loads the document rows for a list of bookmarks and publishes one list item per bookmark,
 * carrying its document's title. invoke reads the bookmarks held in documentIds. It queries the
 * document table once with an IN list of their documentId values and indexes the rows by id. It
 * then walks the bookmarks in their original order and posts the resulting list to the owner's
 * items.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/* Loads the documents of the given bookmarks and publishes list items with the document titles */
public final class DocumentLoader extends Lambda implements Function0 {
	@Override
	public Object invoke() {
		BookmarksFragmentViewModel outer = owner;
		List ids = this.documentIds;
		// A destroyed owner skips the query and posts nothing, but invoke still returns Unit.
		if(!outer.destroyed) {
			Iterable bookmarks;
			Map documentsById;
			// An empty bookmark list skips the database and posts an empty list.
			if( !ids.isEmpty()) {
				SecondaryDao dao = AppRegistry.getDatabase().getSecondaryDao();
				// Duplicates are kept: bookmarks on documents 5, 5 and 9 yield IN (?,?,?) with
				// three bound values.
				ArrayList mapCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
				Iterator iterator = ids.iterator();
				while(iterator.hasNext()) {
					mapCollection.add(Long.valueOf(((Bookmark) iterator.next()).documentId));
				}
				SecondaryDaoImpl daoImpl = (SecondaryDaoImpl) dao;
				StringBuilder builder = StringBuilders.builderOf("SELECT ", "*", " FROM document WHERE id IN (");
				int size = mapCollection.size();
				StringUtil.appendPlaceholders(builder, size);
				// The argument count equals the placeholder count, and the pooled query is
				// released in the finally block.
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
				int index = 1;
				for(Long id : (ArrayList<Long>) mapCollection) {
					if(id == null) {
						query.bindNull(index);
					} else {
						query.bindLong(index, id);
					}
					index++;
				}
				daoImpl.database.assertNotSuspendingTransaction();
				Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);
				ArrayList documents;
				try {
					// Column positions are resolved once by name before the loop, so a missing
					// column throws before any row is read.
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int typeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
					int isRecentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRecent");
					int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
					int formatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "formatId");
					int charsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "charset");
					int openDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "openDate");
					int modificationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modificationDate");
					int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
					int positionPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "positionPercent");
					int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
					int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
					bookmarks = ids;
					int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
					int fileDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileDir");
					int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
					int unifiedUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unifiedUrl");
					int originUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originUrl");
					int domainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "domain");
					documents = new ArrayList<>(cursor.getCount());
					while(cursor.moveToNext()) {
						long id = cursor.getLong(idIndex);
						int typeId = cursor.getInt(typeIdIndex);
						// Integer flag columns map to true for any nonzero value.
						boolean isRecent = cursor.getInt(isRecentIndex) != 0;
						int fileSize = cursor.getInt(sizeIndex);
						// The short is narrowed to a byte, so values outside -128 to 127 wrap.
						byte formatId = (byte) cursor.getShort(formatIdIndex);
						String charset = cursor.getString(charsetIndex);
						long openDate = cursor.getLong(openDateIndex);
						long modificationDate = cursor.getLong(modificationDateIndex);
						int position = cursor.getInt(positionIndex);
						double positionPercent = cursor.getDouble(positionPercentIndex);
						String title = cursor.getString(titleIndex);
						String author = cursor.getString(authorIndex);
						String fileName = cursor.getString(fileNameIndex);
						String fileDir = cursor.getString(fileDirIndex);
						String url = cursor.getString(urlIndex);
						String unifiedUrl = cursor.getString(unifiedUrlIndex);
						String originUrl = cursor.getString(originUrlIndex);
						String domain = cursor.getString(domainIndex);
						// Rows arrive in cursor order, not bookmark order; the map built below
						// lets the item loop follow bookmark order.
						documents.add(new DocumentMeta(id, typeId, isRecent, fileSize, formatId, charset, openDate,
								modificationDate, position, positionPercent, title, author, fileName, fileDir, url,
								unifiedUrl, originUrl, domain));
					}
				} finally {
					// Runs even if reading a row throws, so the cursor is always closed and the
					// query released.
					cursor.close();
					query.release();
				}
				// The map capacity is raised to at least 16, however few documents came back.
				int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(documents, 10));
				int initialCapacity = capacity < 16 ? 16 : capacity;
				LinkedHashMap byId = new LinkedHashMap<>(initialCapacity);
				documentsById = byId;
				// Keyed by the row's id, so each document appears once even when several bookmarks
				// share it.
				for(Object document : documents) {
					byId.put(((DocumentMeta) document).id, document);
				}
			} else {
				bookmarks = ids;
				documentsById = MapsKt.emptyMap();
			}

			LiveEvent items = outer.items;
			ArrayList newList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bookmarks, 10));

			for(Bookmark bookmark : (Iterable<Bookmark>) bookmarks) {
				// A bookmark whose document row is absent gets null here, and null is what reaches
				// CommonUtils.orEmpty for its title.
				DocumentMeta document = (DocumentMeta) documentsById.get(bookmark.documentId);
				String title = CommonUtils.orEmpty(document != null ? document.title : null);
				newList.add(new BookmarksFragmentViewModel.BookmarkItem(bookmark, title, false));
			}

			items.postValue(newList);
		}

		return Unit.INSTANCE;
	}

	public DocumentLoader(BookmarksFragmentViewModel owner, List documentIds) {
		// Arity 0 matches Function0's no-argument invoke.
		super(0);
		this.owner = owner;
		this.documentIds = documentIds;
	}

	/**
	 * Holds Bookmark objects, which invoke casts each element to; each one's documentId feeds the
	 * query.
	 */
	public final List documentIds;
	/**
	 * Supplies the destroyed flag checked first and the items target that receives the result.
	 */
	public final BookmarksFragmentViewModel owner;
}
