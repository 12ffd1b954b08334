/*
 * Shows a frame layout holding one RecentLinksFragment, created as checkable and long-pressable,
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
import unnamed.RecentLinksFragment;
import unnamed.PanelKind;

public final class RecentLinksActivity extends BaseActivity {

  private final PanelKind screen = PanelKind.RECENTLINKS_ALL;

  public RecentLinksActivity() {
    super("Recent links: All");
  }

  private RecentLinksFragment mainFragment;

  @Override
  public final PanelKind getScreen() {
    return screen;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.simple_frame);
    FragmentManager fmgr = getSupportFragmentManager();

    // When the activity is recreated, the fragment manager already holds the tagged fragment, so
    // it is reused rather than a duplicate being added to the frame.
    Fragment mainFragment = fmgr.findFragmentByTag("mainFragment");
    if (!(mainFragment instanceof Fragment)) {
      mainFragment = null;
    }

    if (mainFragment == null) {
      mainFragment = FragmentArgs.withArgs(new RecentLinksFragment(),
          ExtraPairs.of("reedy.EXTRA_IS_CHECKABLE", true),
          ExtraPairs.of("reedy.EXTRA_IS_LONG_PRESSABLE", true));
      mainFragment.setRetainInstance(false);
      fmgr.beginTransaction()
          .add(R.id.SimpleFrameLayout_Root, mainFragment, "mainFragment")
          .commit();
    }
    // Kept for onBackPressed, which therefore relies on onCreate having run first.
    this.mainFragment = (RecentLinksFragment) mainFragment;

    BaseActivity.attachCallbacks(this, (ActivityCallbacks) this);
  }

  @Override
  public final void onBackPressed() {
    // The fragment gets Back first; only a false result lets the activity handle it as usual,
    // normally closing it.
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
    // Repeated ids are served from the map; a null from findViewById is stored but reads back as
    // null, so a missing view is searched for again on every call.
    View result = (View) this.viewCache.get(Integer.valueOf(viewId));
    if (result == null) {
      result = findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), result);
    }
    return result;
  }

}
