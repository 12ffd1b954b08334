package briretro.reedy.feat.recentdocs;

import unnamed.DocumentMeta;
import unnamed.PanelKind;
import unnamed.RecentDocsActivity;

/**
 * Activity for showing the list of all recent local documents.
 */
public final class RecentFilesActivity extends RecentDocsActivity {

	public RecentFilesActivity() {
		// Uses the local document source and the panel kind for all recent files.
		super(DocumentMeta.Type.Local, "Recent files: All", PanelKind.RECENTFILES_ALL, 2131689506);
	}
}
