/*
 * Hosts one BookmarksFragment in a simple frame, passes it the document id from the launching
 * intent, and ties a selection action mode to the fragment's hasBookmarks data. The action mode's
 * remove callback walks the view model's items and starts one removal task per selected bookmark.
 * Its other callback goes to the fragment's Back handling.
 */
package briretro.reedy.feat.bookmarks;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import briretro.reedy.R;

import java.util.HashMap;

import unnamed.ActivityCallbacks;
import unnamed.AsyncKt;
import unnamed.BaseActivity;
import unnamed.BookmarksFragment;
import unnamed.BookmarksFragmentViewModel;
import unnamed.CommonUtils;
import unnamed.LocaleUtils;
import unnamed.PanelKind;
import unnamed.RemoveBookmarkTask;
import unnamed.SelectionActionMode;

import kotlin.TuplesKt;

/**
 * Lists all bookmarks, or with the extra "reedy.EXTRA__DOCUMENT_ID" those of one document; picking
 * one of these returns result 1 with its position. A long press selects; Remove deletes the selected ones.
 */
public final class BookmarksActivity extends BaseActivity {

  private final PanelKind screen = PanelKind.BOOKMARKS_ALL;

  public BookmarksActivity() {
    super("Bookmarks: All");
  }

  private BookmarksFragment mainFragment;

  @Override
  public final PanelKind getScreen() {
    // The id defaults to 0 when the extra is absent, so an id of 42 gives BOOKMARKS_SINGLE and no
    // extra gives BOOKMARKS_ALL.
    return getDocumentId() > 0L ? PanelKind.BOOKMARKS_SINGLE : screen;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.simple_frame);
    FragmentManager fmgr = getSupportFragmentManager();

    // Reuses the tagged fragment that the manager restored after recreation, so the list is not
    // added twice.
    Fragment mainFragment = fmgr.findFragmentByTag("mainFragment");
    if (!(mainFragment instanceof Fragment)) {
      mainFragment = null;
    }

    if (mainFragment == null) {
      // The document id is passed even when it is 0, so the fragment gets the same argument key in
      // both modes.
      mainFragment = LocaleUtils.putArguments(new BookmarksFragment(),
          TuplesKt.to("reedy.EXTRA__IS_SELECTABLE", true),
          TuplesKt.to("reedy.EXTRA_IS_LONG_PRESSABLE", true),
          TuplesKt.to("reedy.EXTRA__SHOW_QUOTES", true),
          TuplesKt.to("reedy.EXTRA__DOCUMENT_ID", getDocumentId()));
      mainFragment.setRetainInstance(false);
      fmgr.beginTransaction()
          .add(R.id.SimpleFrameLayout_Root, mainFragment, "mainFragment")
          .commit();
    }
    this.mainFragment = (BookmarksFragment) mainFragment;

    BaseActivity.attachCallbacks(this, (ActivityCallbacks) this);
    // Registered only after mainFragment is assigned, because both callbacks dereference it.
    CommonUtils.observe(this, this.mainFragment.hasBookmarks, new SelectionActionMode(this, () -> {
      BookmarksFragmentViewModel model = this.mainFragment.getViewModel();
      // Each selected item gets its own task, so removing three selected bookmarks starts three
      // tasks.
      for (BookmarksFragmentViewModel.BookmarkItem item : model.items.getValue()) {
        if (item.selected) {
          AsyncKt.runTaskWithDefaults(false, false, new RemoveBookmarkTask(model, item.bookmark.bookmarkId), 3);
        }
      }
    }, this.mainFragment::onBackPressed));
  }

  private long getDocumentId() {
    return getIntent().getLongExtra("reedy.EXTRA__DOCUMENT_ID", 0L);
  }

  @Override
  public final void onBackPressed() {
    // A false result from the fragment lets the activity handle Back as usual.
    if (!mainFragment.onBackPressed()) {
      super.onBackPressed();
    }
  }

  private HashMap viewCache;

  /**
   * Finds view by id
   *
   * @param viewId Id of view to return
   * @return view
   */
  @Override
  public final View findViewCached(final int viewId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    // A cached hit skips findViewById; null results are put in the map but read back as null, so
    // they are looked up again.
    View result = (View) this.viewCache.get(Integer.valueOf(viewId));
    if (result == null) {
      result = findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), result);
    }
    return result;
  }

}
