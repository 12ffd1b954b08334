/*
 * Shows a frame layout holding one RecentFilesFragment, created as checkable and long-pressable,
 * and lets that fragment handle Back before the activity does.
 */
package briretro.reedy.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import briretro.reedy.R;

import java.util.HashMap;

import unnamed.ActivityCallbacks;
import unnamed.BaseActivity;
import unnamed.ExtraPairs;
import unnamed.FragmentArgs;
import unnamed.RecentFilesFragment;
import unnamed.PanelKind;

public final class RecentFilesActivity extends BaseActivity {

  private final PanelKind screen = PanelKind.RECENTFILES_ALL;

  public RecentFilesActivity() {
    super("Recent files: All");
  }

  private RecentFilesFragment mainFragment;

  @Override
  public final PanelKind getScreen() {
    return screen;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.simple_frame);
    FragmentManager fmgr = getSupportFragmentManager();

    // After a configuration change or process restore, the fragment manager already holds the
    // tagged fragment, so it is reused instead of a second one being added on top.
    Fragment mainFragment = fmgr.findFragmentByTag("mainFragment");
    if (!(mainFragment instanceof Fragment)) {
      mainFragment = null;
    }

    if (mainFragment == null) {
      mainFragment = FragmentArgs.withArgs(new RecentFilesFragment(),
          ExtraPairs.of("reedy.EXTRA_IS_CHECKABLE", true),
          ExtraPairs.of("reedy.EXTRA_IS_LONG_PRESSABLE", true));
      mainFragment.setRetainInstance(false);
      fmgr.beginTransaction()
          .add(R.id.SimpleFrameLayout_Root, mainFragment, "mainFragment")
          .commit();
    }
    // Kept for onBackPressed, which therefore relies on onCreate having run.
    this.mainFragment = (RecentFilesFragment) mainFragment;

    BaseActivity.attachCallbacks(this, (ActivityCallbacks) this);
  }

  @Override
  public final void onBackPressed() {
    // The fragment gets Back first; a false result lets the activity handle it as usual, normally
    // closing it.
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
    // After the first call, lookups come from the map; a null from findViewById is stored too, but
    // it reads back as null, so missing views are searched for again each time.
    View result = (View) this.viewCache.get(Integer.valueOf(viewId));
    if (result == null) {
      result = findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), result);
    }
    return result;
  }

}
