/*
 * Robolectric tests of the settings screen: its rows and version, the theme's effect on a reader
 * opened afterwards, the language switch that rebuilds the screen, and the cache row's size and
 * clearing. Other tests cover the tap sequence on two rows that starts the system panel after a
 * delay, the panel's answer gate with its 60 s lock, and its ad setup, which initializes only the
 * ticked ad types and disables the unticked networks. The helpers find the preference fragment by
 * tag, tap or choose rows the way a user would, and poll summaries that are filled in
 * asynchronously.
 */
package briretro.reedy.feat.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import briretro.reedy.R;
import briretro.reedy.feat.reader.ReaderActivity;
import briretro.reedy.feat.system.SystemActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AppRegistry;
import unnamed.RrFragment;

/** Jobs 14 and 19: the settings screen (theme, language, cache rows) and the tap sequence and code that open the hidden system panel. */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesActivityTest {

    private static boolean showsText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment is found by its tag in the activity's fragment manager; it returns null before
     * the activity has added it.
     */
    private static UserPreferencesActivity.PrefsFragment prefs(UserPreferencesActivity a) {
        return (UserPreferencesActivity.PrefsFragment) a.getSupportFragmentManager().findFragmentByTag("userPrefsFragment");
    }

    private static void waitForSummary(Preference p, String summary) throws InterruptedException {
        // String.valueOf turns a null summary into the text null, so the loop runs before any
        // summary is set; it polls up to 100 times 20 ms.
        for (int i = 0; i < 100 && !summary.contentEquals(String.valueOf(p.getSummary())); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(summary, String.valueOf(p.getSummary()));
    }

    private static void tap(UserPreferencesActivity a, String key, int times) {
        Preference p = prefs(a).findPreference(key);
        // performClick runs the row's click handling as a tap would, once for each count.
        for (int i = 0; i < times; i++) p.performClick();
    }

    /** Opens the list row's dialog and taps the entry with this value, as the user picks it. */
    private static void choose(UserPreferencesActivity a, String key, String value) {
        ListPreference p = prefs(a).findPreference(key);
        p.performClick();
        idle();
        // The list dialog is a DialogFragment in the preference fragment's parent manager, under
        // the fixed tag that androidx uses for preference dialogs.
        DialogFragment d = (DialogFragment) prefs(a).getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) d.getDialog()).getListView();
        int i = p.findIndexOfValue(value);
        // The value's index serves as both child index and position, which works only while the
        // entry is laid out as the list's child at that same index.
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    // AppRegistry keeps the app's start for the process: a sandbox of its own lets the wait below see this test's start.
    @Test
    @Config(qualifiers = "h1000dp", instrumentedPackages = "unnamed.AppRegistry")
    public void settingsShowTheirRowsAndTheThemeColoursTheReader() throws Exception {
        // The app's start (configs, ads start date, database) finishes on a pool thread first.
        java.util.concurrent.Future<?> started = java.util.concurrent.Executors.newSingleThreadExecutor().submit(AppRegistry::getDatabase);
        while (!started.isDone()) {
            idle();
            Thread.sleep(10);
        }
        UserPreferencesActivity a = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        idle();
        View list = prefs(a).getListView();
        for (int id : new int[] {R.string.prefs_theme, R.string.prefs_lang, R.string.prefs_readerSettings, R.string.prefs_cache}) {
            assertTrue(a.getString(id), showsText(list, a.getString(id)));
        }
        // The version row formats the version name together with the version code in parentheses.
        assertTrue(showsText(list, a.getString(R.string.preferences_version, "3.2.4 (51)")));
        assertTrue(showsText(list, "How the reading modes look and behave, set in each reading mode's menu"));
        // Unpaid, on a fresh install (ads start five days later): the premium row says premium isn't bought.
        assertTrue(showsText(list, a.getString(R.string.preferences_premium_ui_not_purchased)));

        // "Dark" picked in the theme list: the reader opened next draws on the dark background.
        choose(a, "theme", "dark");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Some words to read.");
        ReaderActivity r = Robolectric.buildActivity(ReaderActivity.class, send).setup().get();
        Fragment rr = null;
        // Polls up to 200 times 50 ms, about 10 s, until the reader fragment exists and reports
        // ready, before its background is read.
        for (int i = 0; i < 200 && !(rr instanceof RrFragment && ((RrFragment) rr).isReady()); i++) {
            idle();
            Thread.sleep(50);
            rr = r.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
        }
        assertEquals(a.getColor(R.color.reader_backgroundColor__dark), ((ColorDrawable) rr.getView().getBackground()).getColor());
    }

    @Test
    public void languageChangesTheTexts() {
        ActivityController<UserPreferencesActivity> c = Robolectric.buildActivity(UserPreferencesActivity.class).setup();
        idle();
        // c.get() is read again after each choice rather than held in a variable, because the
        // screen is rebuilt for the new language.
        choose(c.get(), "lang", "ru");
        // The screen is built again, in Russian.
        assertEquals("Настройки", c.get().getTitle().toString());
        assertTrue(showsText(prefs(c.get()).getListView(), "Язык"));
        // The value system goes back to the device's locale, which is English here, as the title
        // check shows.
        choose(c.get(), "lang", "system");
        assertEquals("Settings", c.get().getTitle().toString());
    }

    // The storage state is the process's, read once: a sandbox of its own gives it this test's folders.
    @Test
    @Config(instrumentedPackages = "unnamed.AndroidFsStorage")
    public void cacheRowShowsTheSizeAndClearsTheFolders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File inner = new File(app.getCacheDir(), "pages");
        File outer = new File(app.getExternalCacheDir(), "images");
        inner.mkdirs();
        outer.mkdirs();
        // 2048 bytes in the internal cache and 1024 in the external one make 3072, shown as 3.00
        // KB in 1024-byte units.
        Files.write(new File(inner, "a").toPath(), new byte[2048]);
        Files.write(new File(outer, "b").toPath(), new byte[1024]);
        UserPreferencesActivity a = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        Preference cache = prefs(a).findPreference("cache");
        waitForSummary(cache, a.getString(R.string.preferences_cache_size, "3.00 KB"));
        cache.performClick();
        waitForSummary(cache, a.getString(R.string.preferences_cache_size, "0 B"));
        // Clearing removes the subfolders themselves and not only their files, so both cache
        // folders end up empty.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
    }

    // The code gate's clock (UriUtils) follows Robolectric's, in a sandbox of its own.
    @Test
    @Config(instrumentedPackages = "unnamed.UriUtils")
    public void tapSequenceOpensTheSystemPanelBehindItsCalculatorGate() {
        UserPreferencesActivity a = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        idle();
        // The sequence is 4 taps on readerSettings, 1 on version, 4 on readerSettings, 2 on
        // version, then 3 on readerSettings.
        tap(a, "readerSettings", 4);
        tap(a, "version", 1);
        tap(a, "readerSettings", 4);
        tap(a, "version", 2);
        tap(a, "readerSettings", 3);
        idle();
        // peek leaves the intent in the queue, so the getNext after the 1 s idle can still see the
        // delayed start.
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SystemActivity.class.getName(), started.getComponent().getClassName());

        // A wrong tap kills the sequence for this screen.
        UserPreferencesActivity b = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        idle();
        tap(b, "readerSettings", 4);
        // A fifth tap in a row on readerSettings breaks the sequence, and the correct taps that
        // follow start nothing, even after 2 s.
        tap(b, "readerSettings", 1);
        tap(b, "version", 1);
        tap(b, "readerSettings", 4);
        tap(b, "version", 2);
        tap(b, "readerSettings", 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(b).getNextStartedActivity());

        // The panel first asks for the calculated answer; 2516 opens its fields.
        ActivityController<SystemActivity> c = Robolectric.buildActivity(SystemActivity.class, started).setup();
        SystemActivity s = c.get();
        assertNull(s.findViewById(R.id.System_Root));
        // The gate is built in code without ids: the first child of the content frame holds an
        // EditText and a Button, found here by their type.
        ViewGroup gate = (ViewGroup) s.findViewById(android.R.id.content);
        EditText input = null;
        Button calc = null;
        ViewGroup w = (ViewGroup) gate.getChildAt(0);
        for (int i = 0; i < w.getChildCount(); i++) {
            View v = w.getChildAt(i);
            if (v instanceof EditText) input = (EditText) v;
            else if (v instanceof Button) calc = (Button) v;
        }
        // A wrong answer keeps the fields shut, and so does the right one for the next 60 s.
        input.setText("2515");
        calc.performClick();
        input.setText("2516");
        calc.performClick();
        idle();
        assertNull(s.findViewById(R.id.System_Root));
        // idleFor advances Robolectric's clock, which the gate follows in this sandbox, so the 60
        // s lock runs out without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        calc.performClick();
        idle();
        assertNotNull(s.findViewById(R.id.System_Root));
        // A fresh panel shows a miss count of 0 and the not-purchased button checked.
        assertEquals("0", ((EditText) s.findViewById(R.id.System_PremiumMissCount_Input)).getText().toString());
        assertTrue(((android.widget.RadioButton) s.findViewById(R.id.System_IsPremiumPurchased_False)).isChecked());
    }

    @Test
    public void systemPanelInitsOnlyTheCheckedAdTypesAndNetworks() {
        SystemActivity s = Robolectric.buildActivity(SystemActivity.class).setup().get();
        // The same gate reached by child index: 0 is the answer field and 1 is the button.
        ViewGroup w = (ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) w.getChildAt(0)).setText("2516");
        w.getChildAt(1).performClick();
        idle();
        // Only "Banner" ticked: Init starts the ad stand-in for banners alone.
        ((ViewGroup) s.findViewById(R.id.System_Ads_AdTypes_Init)).getChildAt(1).performClick();
        // The networks show ticked; the one unticked is the one disabled.
        s.findViewById(R.id.System_Ads_Networks_ShowBtn).performClick();
        ViewGroup networks = s.findViewById(R.id.System_Ads_Networks);
        for (int i = 0; i < networks.getChildCount(); i++) {
            if ("vungle".contentEquals(((TextView) networks.getChildAt(i)).getText())) networks.getChildAt(i).performClick();
        }
        // The ad library's static fields are reset just before Init, so the assertions see only
        // what this click sets.
        com.appodeal.ads.Appodeal.initializedTypes = 0;
        com.appodeal.ads.Appodeal.disabledNetworks.clear();
        s.findViewById(R.id.System_Ads_InitBtn).performClick();
        assertEquals(com.appodeal.ads.Appodeal.BANNER, com.appodeal.ads.Appodeal.initializedTypes);
        // Exactly the banner flag is initialized, and the disabled list holds exactly the one
        // network that was unticked.
        assertEquals(java.util.List.of("vungle"), com.appodeal.ads.Appodeal.disabledNetworks);
    }
}
