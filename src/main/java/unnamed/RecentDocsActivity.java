package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import briretro.reedy.R;

import kotlin.TuplesKt;

/**
 * Lists all recent documents of one type (files or links) in a RecentDocumentsFragment; a long
 * press selects, Remove takes the selected ones off the list, a back press clears the selection.
 */
public class RecentDocsActivity extends BaseActivity {

	private final DocumentMeta.Type type;
	private final PanelKind screen;
	private final int titleRes;
	private RecentDocumentsFragment mainFragment;

	public RecentDocsActivity(DocumentMeta.Type type, String screenName, PanelKind screen, int titleRes) {
		super(screenName);
		this.type = type;
		this.screen = screen;
		this.titleRes = titleRes;
	}

	@Override
	public final PanelKind getScreen() {
		return screen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_frame);
		setTitle(titleRes);
		FragmentManager fmgr = getSupportFragmentManager();
		// After recreation the manager holds the list already; it is reused, not added twice.
		Fragment fragment = fmgr.findFragmentByTag("mainFragment");
		if (!(fragment instanceof RecentDocumentsFragment)) {
			fragment = LocaleUtils.putArguments(new RecentDocumentsFragment(),
					TuplesKt.to("reedy.EXTRA__DOCUMENT_TYPE_ID", type.ordinal()),
					TuplesKt.to("reedy.EXTRA__IS_SELECTABLE", true));
			fmgr.beginTransaction()
					.add(R.id.SimpleFrameLayout_Root, fragment, "mainFragment")
					.commit();
		}
		mainFragment = (RecentDocumentsFragment) fragment;
		BaseActivity.attachCallbacks(this, this);
		CommonUtils.observe(this, mainFragment.hasSelection, new SelectionActionMode(this,
				() -> AsyncKt.runTaskWithDefaults(false, false, new ClearRecentTask(mainFragment.getViewModel()), 3),
				mainFragment::onBackPressed));
	}

	@Override
	public void onBackPressed() {
		if (!mainFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
