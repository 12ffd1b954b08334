/*
 * Kotlin one-argument function that opens a document in the reader. It uses the Context captured
 * at construction, passes the document's id and typeId to CommonUtils.openReaderByDocumentId, and
 * returns Unit.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenDocumentAction extends Lambda implements Function1 {
	/**
	 * Opens the given document in the reader.
	 */
	@Override
	public Object invoke(Object value) {
		// A value that is not a DocumentMeta throws ClassCastException here; null fails the check
		// on the next line.
		DocumentMeta documentMeta = (DocumentMeta) value;
		Intrinsics.checkNotNullParameter(documentMeta, "document");
		final Context readerContext = this.context;
		Intrinsics.checkNotNullParameter(readerContext, "$this$openReaderByDocument");
		Intrinsics.checkNotNullParameter(documentMeta, "document");
		CommonUtils.openReaderByDocumentId(readerContext, documentMeta.id, documentMeta.typeId);
		return Unit.INSTANCE;
	}

	public final Context context;

	public OpenDocumentAction(Context context) {
		super(1);
		this.context = context;
	}
}
