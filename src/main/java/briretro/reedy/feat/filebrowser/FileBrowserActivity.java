/*
 * Lets the user pick a file and returns it to the caller. onCreate starts a storage-state refresh,
 * then hosts a FileBrowserFragment opened at the last picked folder or the preferred default, and
 * registers the activity as the fragment's selection listener. A file chosen in the browser, or
 * one picked through the external opener (request code 3), ends the activity with result
 * RESULT_FIRST_USER and the file's URI as data. The menu can refresh, go home, store the current
 * place as the default, open the external picker or show a feedback dialog, and Back first tries
 * to go back inside the browser.
 */
package briretro.reedy.feat.filebrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import briretro.reedy.R;

import java.io.File;
import java.util.HashMap;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsTracker;
import unnamed.AppContext;
import unnamed.AndroidFsStorage;
import unnamed.BaseActivity;
import unnamed.ExternalOpener;
import unnamed.AppUtilsKt;
import unnamed.FeedbackDialogFragment;
import unnamed.FileBrowser;
import unnamed.FileBrowserFragment;
import unnamed.FileSelectionListener;
import unnamed.LocaleUtils;
import unnamed.FunctionsKt;
import unnamed.UriUtils;
import unnamed.Preferences;
import unnamed.PanelKind;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileBrowserActivity extends BaseActivity
    implements FileSelectionListener {

  private final PanelKind screen = PanelKind.FILEBROWSER;

  public FileBrowserActivity() {
    super("File browser");
  }

  private FileBrowserFragment browserFragment;

  /**
   * Static, so it outlives this activity and later instances in the same process open where the
   * last file was picked; it is null until a file is chosen.
   */
  private static String lastDirectory;

  @Override
  public final PanelKind getScreen() {
    return screen;
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.simple_frame);

    // The refresh is handed to runAsyncWork as a Function0 returning Unit before the fragment is
    // set up.
    FunctionsKt.runAsyncWork(false, false,
        new Function0() {
          @Override
          public Object invoke() {
            AndroidFsStorage.refreshStorageState();
            return Unit.INSTANCE;
          }
        }, 3, null);
    FragmentManager fmgr = getSupportFragmentManager();

    String dir;
    Fragment browserFragment =
        fmgr.findFragmentByTag("fileBrowserFragment");
    if (!(browserFragment instanceof Fragment)) {
      browserFragment = null;
    }

    if (browserFragment == null) {
      // Used only for a new fragment; a restored fragment keeps the location it was created with.
      if (lastDirectory != null) {
        dir = lastDirectory;
      } else {
        dir = AppContext.preferences().getDefaultLocation();
      }

      browserFragment = LocaleUtils.putArguments(new FileBrowserFragment(),
          TuplesKt.to("reedy.EXTRA_LOCATION", dir));
      browserFragment.setRetainInstance(false);
      fmgr.beginTransaction()
          .add(R.id.SimpleFrameLayout_Root, browserFragment,
              "fileBrowserFragment")
          .commit();
    }

    this.browserFragment = (FileBrowserFragment) browserFragment;
    FileBrowserFragment fragment = this.browserFragment;
    // Reassigned on every onCreate, including when the fragment was restored, so selections reach
    // this activity instance.
    fragment.fileSelectionListener = (FileSelectionListener) this;
    BaseActivity.attachCallbacks(this, (ActivityCallbacks) this);
  }

  @Override
  public final boolean onCreateOptionsMenu(final Menu menu) {
    MenuInflater menuInflater = this.getMenuInflater();
    menuInflater.inflate(R.menu.actions_filebrowser, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(final MenuItem item) {
    boolean result;
    Integer currentItem;
    // A null item leaves currentItem null, which matches no action and falls through to the
    // superclass.
    if (item != null) {
      currentItem = item.getItemId();
    } else {
      currentItem = null;
    }

    if (currentItem != null && currentItem == R.id.Action_Refresh) {
      // refresh
      FileBrowserFragment bf = this.browserFragment;
      bf.refresh();
      AppUtilsKt.showToastWhenReady(this, getString(R.string.done), Toast.LENGTH_SHORT);
      AnalyticsTracker.trackEvent("File browser",
          "Refresh");
      result = true;
    } else if (currentItem != null && currentItem == R.id.Action_HomePage) {
      FileBrowserFragment browserFragment = this.browserFragment;
      FileBrowser places = browserFragment.places();
      // Choosing Home while the home place is disabled is ignored.
      if (!places.homeEnabled) {
        return true;
      }
      // Setting the place shows it.
      places.setCurrentPlace(FileBrowser.HOME);
      AnalyticsTracker.trackEvent("File browser",
          "Go Home");
      result = true;
    } else if (currentItem != null && currentItem == R.id.Action_MakeDefault) {
      // make default
      FileBrowserFragment bf = this.browserFragment;

      String target = bf.places().getCurrentPlace();

      Preferences prefs = AppContext.preferences();
      // Stores the current place's string under the defaultFileBrowserLocation key.
      prefs.setString("defaultFileBrowserLocation", target);

      AppUtilsKt.showToastWhenReady(this, getString(R.string.done), Toast.LENGTH_SHORT);
      AnalyticsTracker.trackEvent("File browser",
          "Set default location", target);
      result = true;
    } else if (currentItem != null && currentItem == R.id.Action_External) {
      // Starts the external picker with request code 3, which onActivityResult handles below.
      ExternalOpener.openWith(this, 3);
      AnalyticsTracker.trackEvent(
          "File browser", "Open with: Started",
          "FileBrowser, menu");
      result = true;
    } else if (currentItem != null && currentItem == R.id.Action_ReportProblem) {
      AnalyticsTracker.trackEvent(
          "Report problem",
          "Open from", "File browser");

      FeedbackDialogFragment fd = new FeedbackDialogFragment();
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      fd.showDialog(fragmentManager, "FeedbackDialog");
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  protected final void onActivityResult(final int requestCode,
      final int resultCode, final Intent data) {
    switch (requestCode) {
      // BEGIN [Request: FilePicker]
      case 3:
        // Only a RESULT_OK reply that carries an intent is used; cancelled or empty replies leave
        // the browser open.
        if (resultCode == RESULT_OK && data != null) {
          Uri uri = data.getData();
          if (uri == null) {
            // could try once more this way
            uri = UriUtils.INSTANCE.getReferrerUri(data);
          }
          // An empty URI string is treated like no URI, so the activity stays open.
          if (uri != null && !(uri.toString().length() == 0)) {
            String path = uri.getPath();
            AnalyticsTracker.trackEvent(
                "File browser",
                "Open with: File picked",
                path == null ? "<empty>" : path);

            // we will just keep this result URI and return
            finishWithUri(uri, data);
          }
        }
        break;
      // END [Request: FilePicker]

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public final boolean dispatchKeyEvent(final KeyEvent event) {
    final int action = event.getAction();
    final int keyCode = event.getKeyCode();
    // Only Back at key up is offered to the browser; when the browser handles it, the event is
    // consumed, otherwise it goes on to default dispatch.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (action == KeyEvent.ACTION_UP) {
        FileBrowserFragment browserFragment = this.browserFragment;
        boolean handled = browserFragment.handleBack();
        AnalyticsTracker.trackEvent("File browser", "Back", handled);
        if (handled) {
          return true;
        }
      }
    }

    return super.dispatchKeyEvent(event);
  }

  @Override
  public final void onFileSelected(final File file) {
    // For /sdcard/books/a.epub this stores /sdcard/books; a file with no parent stores null, so
    // the next start uses the default location.
    lastDirectory = file.getParent();
    final Uri u = Uri.fromFile(file);
    finishWithUri(u, null);
  }

  private void finishWithUri(final Uri u, final Intent resRequested) {
    Intent res = new Intent();
    // For a picked file, the reply's MIME type, its flags and the whole reply intent are passed on
    // in the result; a browser selection carries only the URI.
    res.setDataAndType(u,
        resRequested != null ? resRequested.getType() : null);
    if (resRequested != null) {
      res.addFlags(resRequested.getFlags());
      res.putExtra(Intent.EXTRA_INTENT, resRequested);
    }
    setResult(RESULT_FIRST_USER, res);
    finish();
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
    // Repeated calls return the stored view; a missing view is stored as null and searched for
    // again on the next call.
    View result = (View) this.viewCache.get(Integer.valueOf(viewId));
    if (result == null) {
      result = findViewById(viewId);
      this.viewCache.put(Integer.valueOf(viewId), result);
    }
    return result;
  }

}
