/*
 * Robolectric tests of the main screen's more menu, reached through the more button or the menu
 * key. They check the item count and titles, the screen or store page each item starts, and the
 * file picker's result reaching the reader. They also drive the feedback dialog's stars, editor,
 * back key and market button, and its send path against a local feedback server for empty, offline
 * and online input. The last tests cover the share chooser, including a share logged while the
 * registry holds no analytics. The helpers open the menu, pick an item by id through the menu's
 * own action, and read started intents from the activity's shadow.
 */
package briretro.reedy.feat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import briretro.reedy.R;
import briretro.reedy.feat.bookmarks.BookmarksActivity;
import briretro.reedy.feat.buypremium.BuyPremiumActivity;
import briretro.reedy.feat.preferences.UserPreferencesActivity;
import briretro.reedy.feat.reader.ReaderActivity;
import briretro.reedy.feat.recentdocs.RecentFilesActivity;
import briretro.reedy.feat.recentdocs.RecentLinksActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppRegistry;
import unnamed.FeedbackDialogFragment;
import unnamed.FeedbackServer;
import unnamed.ShareChooserDialog;

/** Jobs 2, 17, 18: the more button's menu; each item opens its screen, the feedback dialogs or the share chooser. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Runs every task already queued on the paused main looper, which is how clicks that post work
     * get to finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the more button and returns the menu it shows. */
    private static Menu open(MainActivity a) {
        a.findViewById(R.id.moreButton).performClick();
        idle();
        // Returns the last popup created in this sandbox; the isShowing check makes sure it is the
        // one this click just showed.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        assertTrue(shadowOf(popup).isShowing());
        return popup.getMenu();
    }

    /** Opens the menu and picks the item as a tap on it would (through the menu's click listener). */
    private static void pick(MainActivity a, int id) {
        // performIdentifierAction returns false when no item has this id, so the assertion also
        // proves that the id exists in the menu.
        assertTrue(open(a).performIdentifierAction(id, 0));
        idle();
    }

    private static void assertOpens(MainActivity a, int id, Class<?> screen) {
        pick(a, id);
        // getNextStartedActivity removes the intent from the queue, so successive assertOpens
        // calls each see only the intent that their own pick started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("item " + id, next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** The store page that "Give us 5" and the feedback's market button open. */
    private static void assertOpensStorePage(MainActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The store address is built from the running package name, so it holds under any
        // application id.
        assertEquals("market://details?id=" + a.getPackageName(), next.getDataString());
    }

    @Test
    public void menuListsItemsAndEachOpensItsScreen() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = open(a);
        // The ten items use the ids picked in this class: 0, 5, 10, 20, 25, 30, 35, 40, 45 and 50.
        assertEquals(10, menu.size());
        assertEquals(a.getString(R.string.btn_recent_files), menu.findItem(0).getTitle().toString());
        assertEquals(a.getString(R.string.general_settings), menu.findItem(50).getTitle().toString());
        assertEquals(a.getString(R.string.feedback), menu.findItem(25).getTitle().toString());

        // Each call opens the menu afresh before picking, so the order of these checks does not
        // matter.
        assertOpens(a, 50, UserPreferencesActivity.class);
        assertOpens(a, 10, BookmarksActivity.class);
        assertOpens(a, 0, RecentFilesActivity.class);
        assertOpens(a, 5, RecentLinksActivity.class);
        assertOpens(a, 40, BuyPremiumActivity.class);
        assertEquals(a.getString(R.string.au_screen_park_cta), menu.findItem(35).getTitle().toString());
        // Item 35 starts none of the app's screens; it sends a VIEW intent to the store page
        // instead.
        pick(a, 35);
        assertOpensStorePage(a);
    }

    @Test
    public void menuKeyOpensTheMenuAndAPickedFileOpensInTheReader() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = a.getWindow().getDecorView();
        // A full down and up pair of the menu key, as a hardware key press delivers it, sent to
        // the decor view so that it travels the window's normal key path.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup != null && shadowOf(popup).isShowing());
        assertEquals(10, popup.getMenu().size());

        assertEquals("Open a file with another app", popup.getMenu().findItem(20).getTitle().toString());
        // Item 20 starts the picker for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertTrue(popup.getMenu().performIdentifierAction(20, 0));
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri file = Uri.parse("content://org.example.files/book.txt");
        // receiveResult delivers the picker's OK result to the activity as the system would, with
        // the chosen content URI as its data; the activity answers by starting the reader on that
        // URI.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, reader.getAction());
        assertEquals(file, reader.getData());
    }

    @Test
    public void feedbackAndReportProblemShowTheirDialogs() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(a, 25);
        // Items 25 and 30 both show their dialog under the tag FeedbackDialog, and the problem
        // flag in the arguments tells the two apart.
        FeedbackDialogFragment feedback = (FeedbackDialogFragment) a.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
        assertNotNull(feedback);
        Dialog d = feedback.getDialog();
        assertTrue(d != null && d.isShowing());
        // Never rated: the stars show first.
        assertEquals(View.VISIBLE, feedback.requireView().findViewById(R.id.Feedback_RateApp).getVisibility());
        assertEquals(View.GONE, feedback.requireView().findViewById(R.id.Feedback_Editor).getVisibility());
        // Dismissed and idled first, so the next pick finds a new fragment under the same tag
        // rather than this one.
        feedback.dismiss();
        idle();

        pick(a, 30);
        FeedbackDialogFragment report = (FeedbackDialogFragment) a.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
        assertNotNull(report);
        assertTrue(report.requireArguments().getBoolean("reedy.EXTRA_REPORTING_PROBLEM"));
        assertTrue(report.getDialog().isShowing());
        // Reporting a problem opens straight on the editor.
        assertEquals(View.VISIBLE, report.requireView().findViewById(R.id.Feedback_Editor).getVisibility());
        assertEquals(View.GONE, report.requireView().findViewById(R.id.Feedback_RateApp).getVisibility());
    }

    @Test
    public void starsLeadToTheEditorOrTheMarketChoiceAndBackReturns() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(a, 25);
        FeedbackDialogFragment feedback = (FeedbackDialogFragment) a.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
        View root = feedback.requireView();
        ViewGroup stars = root.findViewById(R.id.Feedback_Stars);
        // Child index 2 is the third star and is saved as a rating of 3; the 500 ms idle lets the
        // delayed switch to the editor run.
        stars.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, AppRegistry.getMainConfig().getInt("userAppRating", 0));
        assertEquals(View.VISIBLE, root.findViewById(R.id.Feedback_Editor).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.Feedback_RateApp).getVisibility());

        // onKey is called directly with a back key-up event; true means the dialog handled the key
        // and went back to the stars instead of closing.
        assertTrue(feedback.onKey(feedback.getDialog(), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.Feedback_RateApp).getVisibility());
        // The fifth star, a rating of 5, leads to the choice between the market and the editor
        // rather than straight to the editor.
        stars.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, root.findViewById(R.id.Feedback_ChooseWay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.Feedback_Editor).getVisibility());
        root.findViewById(R.id.Feedback_GoMarketBtn).performClick();
        idle();
        assertOpensStorePage(a);
        // Pressing the market button also records the rating in the main config, so it survives
        // this dialog.
        assertTrue(AppRegistry.getMainConfig().getBoolean("isRatedOnMarket", false));
    }

    @Test
    public void reportedProblemReachesTheServerButAnEmptyOrOfflineOneSendsNothing() throws Exception {
        // The local server collects what reaches it on its own thread, so the test polls its
        // received list rather than reading it at once.
        FeedbackServer server = new FeedbackServer().start();
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            pick(a, 30);
            FeedbackDialogFragment report = (FeedbackDialogFragment) a.getSupportFragmentManager().findFragmentByTag("FeedbackDialog");
            View root = report.requireView();
            View send = root.findViewById(R.id.Feedback_SendFeedbackBtn);
            EditText text = root.findViewById(R.id.Feedback_Textarea);

            // Text of spaces only counts as empty: no loader and no toast appear, which shows that
            // nothing was sent.
            text.setText("   ");
            send.performClick();
            assertEquals(View.GONE, root.findViewById(R.id.Feedback_Loader).getVisibility());
            assertEquals(0, ShadowToast.shownToastCount());

            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // A null active network makes the app treat the device as offline; the original is
            // kept so it can be restored below.
            shadowOf(cm).setActiveNetworkInfo(null);
            text.setText("The page turns back by itself");
            send.performClick();
            assertEquals(a.getString(R.string.snk_noInternetAvailable), ShadowToast.getTextOfLatestToast());

            shadowOf(cm).setActiveNetworkInfo(network);
            send.performClick();
            // Polls up to 100 times 100 ms, about 10 s, for the server thread to record the post.
            for (int i = 0; i < 100 && server.received.isEmpty(); i++) Thread.sleep(100);
            assertEquals(1, server.received.size());
            // The body starts with the typed text and a newline, and later lines carry details
            // such as the feedback type.
            assertTrue(server.received.get(0).startsWith("The page turns back by itself\n"));
            assertTrue(server.received.get(0).contains("Feedback type:  Report problem"));
            // The 1 s idle lets the success toast and the dialog's dismissal, both posted back to
            // the main thread, run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(a.getString(R.string.snk_feedbackSent), ShadowToast.getTextOfLatestToast());
            assertNull(a.getSupportFragmentManager().findFragmentByTag("FeedbackDialog"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running for
            // later tests.
            server.stop();
        }
    }

    @Test
    public void shareAppShowsTheChooserOnceAndSendsTheLinkToThePickedApp() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered before the pick so that the chooser lists exactly this one app.
        addNotesShareTarget(a);

        pick(a, 45);
        DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("reedy.TAG_SHARE_CHOOSER");
        assertTrue(chooser instanceof ShareChooserDialog);
        assertTrue(chooser.getDialog().isShowing());
        // A second pick while the chooser is showing adds no new one: the same fragment instance
        // stays under the tag.
        pick(a, 45);
        assertEquals(chooser, a.getSupportFragmentManager().findFragmentByTag("reedy.TAG_SHARE_CHOOSER"));

        ViewGroup items = chooser.requireView().findViewById(R.id.ShareDialog_Container);
        assertEquals(1, items.getChildCount());
        items.getChildAt(0).performClick();
        idle();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.notes.ShareActivity", sent.getComponent().getClassName());
        // The shared text is the share label, a colon and a space, then a link beginning with
        // http.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.label_settings_share_app_text) + ": http"));
        // Picking an app dismisses the chooser and removes its fragment.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("reedy.TAG_SHARE_CHOOSER"));
    }

    // The app's start sets up analytics on a pool thread; a sandbox of its own lets the test wait for this start.
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "unnamed.AppRegistry")
    public void shareReachesAnalyticsAlsoBeforeTheStartHasSetItUp() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 200 times 20 ms, about 4 s, for the pool thread to register analytics, so
        // that clearing it below is not overwritten afterwards.
        for (int i = 0; i < 200 && AppRegistry.INSTANCE.getAnalytics() == null; i++) Thread.sleep(20);
        // As before the start reached it: the registry holds no analytics yet.
        AppRegistry.INSTANCE.setAnalytics(null);
        addNotesShareTarget(a);
        pick(a, 45);
        DialogFragment chooser = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("reedy.TAG_SHARE_CHOOSER");
        ((ViewGroup) chooser.requireView().findViewById(R.id.ShareDialog_Container)).getChildAt(0).performClick();
        idle();
        // The share event is still recorded, as read back from the analytics instance for this
        // context, even though the registry held none when the share ran.
        assertTrue(com.google.firebase.analytics.FirebaseAnalytics.getInstance(a).eventNames.contains("share"));
    }

    /** Installs a "Notes" app that takes shared text, as the share chooser's one choice. */
    private static void addNotesShareTarget(MainActivity a) {
        // Registered for ACTION_SEND with text/plain; the package and class names here are what
        // the started intent's component must carry.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.notes";
        app.activityInfo.name = "org.example.notes.ShareActivity";
        app.activityInfo.exported = true;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "org.example.notes";
        app.nonLocalizedLabel = "Notes";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }
}
