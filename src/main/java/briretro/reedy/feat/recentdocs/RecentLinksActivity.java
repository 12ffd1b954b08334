/*
 * Lists all recent URL documents by configuring the shared recent-documents activity with type,
 * label and panel kind.
 */
package briretro.reedy.feat.recentdocs;

import unnamed.DocumentMeta;
import unnamed.PanelKind;
import unnamed.RecentDocsActivity;

public final class RecentLinksActivity extends RecentDocsActivity {

	public RecentLinksActivity() {
		super(DocumentMeta.Type.Url, "Recent links: All", PanelKind.RECENTLINKS_ALL, 2131689507);
	}
}
