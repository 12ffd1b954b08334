package unnamed;

import android.content.Context;

public final class OpenDocumentAction extends f24 implements i14 {
	/**
	 * Opens the given document in the reader.
	 */
	@Override
	public Object b(Object value) {
		DocumentMeta documentMeta = (DocumentMeta) value;
		e24.c(documentMeta, "document");
		final Context readerContext = this.context;
		e24.c(readerContext, "$this$openReaderByDocument");
		e24.c(documentMeta, "document");
		CommonUtils.openReaderByDocumentId(readerContext, documentMeta.id, documentMeta.getType());
		return ez3.a;
	}

	public final Context context;

	public OpenDocumentAction(Context context) {
		super(1);
		this.context = context;
	}
}
