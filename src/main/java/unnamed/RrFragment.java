/*
 * Shows a book in one reading mode and keeps its reading progress saved. populate binds the view
 * model, data provider and preferences to the layout binding and colors the views from the current
 * theme. It links the scroll bar to the content view and wires the control buttons and a popup
 * menu, whose item ids come back through onItemSelected. Each progress update moves the scroll bar
 * and restarts a delayed save. onPause cancels that delay and commits at once, and
 * onProgressCommitted forwards only when the content view reports a change.
 */
package unnamed;

import briretro.reedy.R;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.views.ScrollBarView;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Fragment for the RR reading mode
 */
public final class RrFragment extends ReaderFragment implements ScrollBarView.Listener, QuickActionPopup.SelectionListener, EventListener2 {

	/**
	 * View model of this fragment
	 */
	public final RRFragmentViewModel getModel() {
		// Resolved through the delegate with properties[0]; getBinding uses properties[1], so the
		// order of that array must stay as declared.
		return (RRFragmentViewModel) this.modelProvider.getValue(this, properties[0]);
	}

	/**
	 * Binding of the fragment's layout
	 */
	public final ReaderRrBinding getBinding() {
		return (ReaderRrBinding) bindingProvider.getValue(this, properties[1]);
	}

	public final ViewModelDelegate modelProvider = new ViewModelDelegate<>(RRFragmentViewModel.class);
	/**
	 * Builds the holder for this fragment's layout binding, which getBinding reads through
	 * properties[1].
	 */
	public final BindingDelegate bindingProvider = CommonUtils.createViewHolder(2131427435, null, null, false, 14);

	/**
	 * Runs SaveProgressAction after PROGRESS_SAVE_DELAY; the progress observer and onPause work
	 * its handler and pending fields directly.
	 */
	public final Debouncer progressDebouncer = new Debouncer(PROGRESS_SAVE_DELAY, new SaveProgressAction());

	@Override
	public void populate() {
		// Bind models
		RRFragmentViewModel model = getModel();
		DataProvider dataProvider = getDataProvider();
		// The provider is assigned only when the model asks to be initialized; otherwise the model
		// keeps the provider it already holds.
		if (model.shouldInitialize()) {
			model.dataProvider = dataProvider;
		}
		getBinding().setViewModel(getModel());
		getBinding().setReadingModeViewModel(getReader().getModel());
		getBinding().setPreferences(AppRegistry.getImageConfig());
		getBinding().setDataProvider(getDataProvider());

		CommonUtils.applyInsets(getBinding().getRoot());

		ReaderPreferences2 preferences = AppRegistry.getImageConfig();
		String theme = preferences.getTheme();
		// All three colors are read for the same theme string, so background, interface and text
		// stay consistent.
		int cBackground = preferences.getBackgroundColor(theme);
		int cInterface = preferences.getInterfaceColor(theme);
		int cText = preferences.getContextColor(theme);

		CommonUtils.setBackgroundColorAndAlpha$default(getBinding().getRoot(), Integer.valueOf(cBackground), null, 2);
		// The controls bar takes the same background color as the root, with an alpha read from a
		// float resource.
		CommonUtils.setBackgroundColorAndAlpha(getBinding().readingControlsBinding.getRoot(), Integer.valueOf(cBackground), Float.valueOf(LocaleUtils.getFloatResource(getReader(), 2131099794)));
		getBinding().scrollBar.applyStyle(cInterface, LocaleUtils.getFloatResource(getReader(), 2131099795));

		getContentControllerView().getContentView().setTextColor(cText);

		// Passing this makes the fragment the scroll bar's listener, so drags arrive in
		// onPositionChanged.
		getBinding().scrollBar.attach(this, getBinding().contentControllerView);

		// Setup content view
		ReaderPreferences2 textPreferences = AppRegistry.getImageConfig();
		// The text scale stored under KEY_TEXT_SCALE is used, or DEFAULT_TEXT_SCALE if none is
		// stored; ReadingControlsHeight supplies the span covered by the controls.
		getContentControllerView().bind(
				this, getDataProvider(), textPreferences.getTextColor(textPreferences.getTheme()), AppRegistry.getImageConfig().getFloat(KEY_TEXT_SCALE, DEFAULT_TEXT_SCALE),
				new ReadingControlsHeight()
		);

		// Bookmarks are redrawn whenever the provider's pages data emits.
		CommonUtils.observeData(this, getDataProvider().pages, (event) -> getContentControllerView().refreshBookmarks());
		getReadingControls().selectionButton.setOnClickListener((view) -> getReader().getModel().setReadingMode("(selection)"));
		getReadingControls().actionButton.setOnClickListener((view) -> getReader().openSearch());

		getReadingControls().saveSnippetButton.setOnClickListener((view) -> {
			Offset range = getContentControllerView().getPosRangeOfTopReadableLine();
			// Without a top readable line the tap does nothing; otherwise the range and current
			// progress are saved by an async task.
			if (range != null) {
				RRFragmentViewModel snippetModel = getModel();
				ReaderEntry progress = (ReaderEntry) CommonUtils.valueNotNull(getContentControllerView().getProgress());
				AsyncKt.runTaskWithDefaults(false, false, new SaveSnippetTask(snippetModel, range, progress), 3);
			}
		});

		getReadingControls().menuButton.setOnClickListener((view) -> {
			ImageButton menuButton = getReadingControls().menuButton;
			QuickActionPopup popup = new QuickActionPopup(getReader(), this, true);
			DataProvider dp = getDataProvider();
			// Items 2 and 3 (bookmarks and table of contents in onItemSelected) are offered only
			// when a document is loaded.
			if (dp.hasDocument()) {
				popup.addCheckItem(2, 2131689532, false, false);
			}

			if (dp.hasDocument()) {
				popup.addCheckItem(3, 2131689840, false, false);
			}

			Boolean orientationLocked = (Boolean) CommonUtils.valueNotNull(getReader().getModel().orientationLiveData);
			// Check items 53 and 52 show the current orientation-lock and status-bar states.
			popup.addCheckItem(53, 2131689843, true, orientationLocked.booleanValue());
			popup.addCheckItem(52, 2131689849, true, AppRegistry.getImageConfig().isStatusBar());
			popup.addCheckItem(153, 2131689848, false, false);
			popup.addCheckItem(1, 2131689847, false, false);

			CharSequence path = dp.getDocumentPath();
			// canRead is true only for a non-empty document path.
			boolean canRead = path != null && path.length() != 0;
			CharSequence title = dp.getTitle();
			// Item 102 appears if there is a path or a title, and its label depends on canRead;
			// e.g. empty path with title "A" gives item 102 with the second label and no item 101.
			if (canRead || (title != null && title.length() != 0)) {
				popup.addCheckItem(102, canRead ? 2131689842 : 2131689841, false, false);
			}

			if (canRead) {
				popup.addCheckItem(101, 2131689845, false, false);
			}

			Integer primaryIcon = LocaleUtils.getResIdFromAttr(this, R.attr.icToPrimaryMode);
			popup.addButton(152, primaryIcon.intValue(), 2131689984);
			Integer secondaryIcon = LocaleUtils.getResIdFromAttr(this, R.attr.icToSecondaryMode);
			popup.addButton(151, secondaryIcon.intValue(), 2131689924);
			popup.addButton(51, 2131165413, 2131689850);

			// Choices return through onItemSelected because this was passed as the popup's
			// listener.
			popup.show(menuButton);
		});

		CommonUtils.observeData(this, getContentControllerView().getProgress(), (event) -> {
			ReaderEntry progress = (ReaderEntry) event;
			getBinding().scrollBar.setPosition(progress.getPercent());

			// Restart the delayed progress save
			Debouncer debouncer = progressDebouncer;
			// Each update removes the pending save and posts a new one, so saving waits for a
			// quiet gap; updates at 0 ms and 1500 ms lead to one save near 3500 ms.
			DebounceRunnable task = new DebounceRunnable(debouncer, null);
			Handler handler = debouncer.handler;
			Runnable pending = debouncer.pending;
			if (pending != null) {
				handler.removeCallbacks(pending);
			}
			debouncer.pending = task;
			debouncer.handler.postDelayed(task, debouncer.delay);
		});

		// Progress stored in the arguments is restored, falling back to ReaderEntry.ZERO when none
		// is stored.
		ReaderEntry savedProgress = BookTextUtils.readProgress(LocaleUtils.getArgs(this));
		getContentControllerView().loadProgress(savedProgress == null ? ReaderEntry.ZERO : savedProgress);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CommonUtils.setupRootView(getBinding().getRoot());
		return getBinding().getRoot();
	}

	@Override
	public void onPause() {
		// Cancels the delayed save and commits at once, so pausing does not wait out the debounce.
		// (isResumed() is already false while onPause runs.)
		if (isReady()) {
			// Scrolling is halted before the immediate commit below.
			getContentControllerView().stopScrolling();

			// Cancel the pending delayed save and save right away
			Debouncer debouncer = progressDebouncer;
			Handler handler = debouncer.handler;
			Runnable pending = debouncer.pending;
			if (pending != null) {
				handler.removeCallbacks(pending);
			}

			// Commits now instead of waiting for the debounced action.
			onProgressCommitted();
		}

		super.onPause();
	}

	@Override
	public void onProgressCommitted() {
		// Both the debounced and the pause paths skip the save when the position has not changed.
		if (getContentControllerView().getHasProgressChanged()) {
			super.onProgressCommitted();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void onDragStop() {
	}

	public void onScrollIdle() {
	}

	public void onPositionChanged(int scrollY) {
		// The integer fills the first field with percent 0.0; the double overload below fills only
		// the percent, and each passes a different third argument.
		getContentControllerView().loadProgress(new ReaderEntry(scrollY, 0.0, 2));
	}

	@Override
	public void onPositionChanged(double percent) {
		getContentControllerView().loadProgress(new ReaderEntry(0, percent, 1));
	}

	@Override
	public void moveToPosition(int pos) {
		// Link jumps therefore go through the same loadProgress path as scroll bar drags.
		onPositionChanged(pos);
	}

	@Override
	public void onTextScaleChanged(float textScale) {
		// Stored so the next populate binds the content view with this scale.
		AppRegistry.getImageConfig().putFloat(KEY_TEXT_SCALE, textScale);
	}

	/**
	 * A link inside the book moves the reader to its target; a web link opens in the browser.
	 */
	@Override
	public boolean onAccept(LinkSpan link) {
		// The href is resolved relative to the current actual position.
		Resolution target = getDataProvider().cursorManager.processHref(link.href, getCurrentPosition().getActualPosition());
		// A remote target without a URI falls through to the later checks and ends in false.
		if (target.kind == Resolution.Kind.REMOTE && target.remoteUri != null) {
			CommonUtils.openUriInBrowser(getReader(), UriUtils.toUri(target.remoteUri));
			return true;
		}
		// Internal and note targets are both handled by jumping to their position.
		if (target.kind == Resolution.Kind.INTERNAL || target.kind == Resolution.Kind.NOTE) {
			moveToPosition(target.position);
			return true;
		}
		return false;
	}

	/**
	 * A tap on the text has no action in this mode.
	 */
	@Override
	public boolean onPlaceSelected(TextLineInfo place) {
		return false;
	}

	/**
	 * Current progress of the content controller
	 */
	@Override
	public ReaderEntry getCurrentPosition() {
		// Assumes the content controller already holds progress.
		return (ReaderEntry) CommonUtils.valueNotNull(getContentControllerView().getProgress());
	}

	@Override
	public void onItemSelected(int id) {
		// Ids match those added in the menu-button popup; any other id is ignored.
		switch (id) {
			case 1:
				getReader().finishWithReload(true);
				break;

			case 2:
				getReader().openBookmarksIntent();
				break;

			case 3:
				getReader().showTocDialog();
				break;

			case 51:
				getReader().showBookInfoDialog();
				break;

			case 52:
				getReader().getModel().toggleStatusBar();
				break;

			case 53:
				// Item 53 sets the orientation to the screen's current one.
				getReader().getModel().setScreenOrientation(CommonUtils.getScreenOrientation(getReader()));
				break;

			case 101:
				getReader().setWebUrlAsTitle(true);
				break;

			case 102:
				getReader().toggleWebMode();
				break;

			case 151:
				getReader().getModel().selectDefaultMode();
				break;

			case 152: {
				ReadingModeViewModel rm = getReader().getModel();
				// Item 152 switches to the default reading mode; 153 below switches to selection
				// mode, as the selection button does.
				rm.setReadingMode(ContextHolder.getDefaultReadingMode());
				break;
			}

			case 153:
				getReader().getModel().setReadingMode("(selection)");
				break;

			default:
				break;
		}
	}

	public final ContentControllerView getContentControllerView() {
		return getBinding().contentControllerView;
	}

	public final ReadingControlsBinding getReadingControls() {
		return getBinding().readingControlsBinding;
	}

	/**
	 * Supplies the vertical span (0, height) covered by the reading controls.
	 */
	private final class ReadingControlsHeight extends Lambda implements Function0 {

		@Override
		public Object invoke() {
			// Returns (0, controls height), read at each call so it follows the current layout.
			int height = 0;
			View root = getBinding().readingControlsBinding.getRoot();
			return new Pair(height, root.getHeight());
		}

		ReadingControlsHeight() {
			super(0);
		}
	}

	/**
	 * Saves progress once the debounce delay has passed
	 */
	private final class SaveProgressAction extends Lambda implements Function1 {

		@Override
		public Object invoke(Object p1) {
			// Called by progressDebouncer once the delay passes without a new progress update.
			RrFragment.this.onProgressCommitted();
			return Unit.INSTANCE;
		}

		SaveProgressAction() {
			super(1);
		}
	}

	private static final String KEY_TEXT_SCALE = "RR_textScale";
	private static final float DEFAULT_TEXT_SCALE = 0.6816F;
	/**
	 * Applies to the debounced progress save in milliseconds.
	 */
	private static final long PROGRESS_SAVE_DELAY = 2000L; // Debounce saving every 2 seconds
	/**
	 * Index 0 backs getModel and index 1 backs getBinding.
	 */
	public static final KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RrFragment.class), "model", "getModel()Lazagroup/reedy/feat/reader/rr/RRFragmentViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RrFragment.class), "binding", "getBinding()Lazagroup/reedy/databinding/ReaderRrBinding;"))};

}
