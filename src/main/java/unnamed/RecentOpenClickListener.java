/*
 * Click handler that opens the full recent list matching its document type, started through
 * CommonUtils.startActivitySafely with the stored Context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import briretro.reedy.feat.recentdocs.RecentFilesActivity;
import briretro.reedy.feat.recentdocs.RecentLinksActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RecentOpenClickListener implements View.OnClickListener {

	public final DocumentMeta.Type documentType;
	public final Context context;

	public RecentOpenClickListener(DocumentMeta.Type type, Context context) {
		this.documentType = type;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		int ordinal = this.documentType.ordinal();
		// Ordinal 0 opens RecentFilesActivity and ordinal 1 opens RecentLinksActivity; any other
		// type ignores the click.
		if(ordinal != 0) {
			if(ordinal == 1) {
                final Context linksContext = this.context;
                Intrinsics.checkNotNullParameter(linksContext, "$this$openRecentLinks");
                CommonUtils.startActivitySafely(linksContext, new Intent(linksContext, RecentLinksActivity.class));
			}
		} else {
            Context filesContext = this.context;
            Intrinsics.checkNotNullParameter(filesContext, "$this$openRecentFiles");
            CommonUtils.startActivitySafely(filesContext, new Intent(filesContext, RecentFilesActivity.class));
        }

	}

}
