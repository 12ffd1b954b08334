package briretro.reedy.feat.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import briretro.reedy.R;
import briretro.reedy.feat.system.SystemActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.AppRegistry;

/** Jobs 14 and 19: the settings screen, its theme row, and the tap sequence that opens the hidden system panel. */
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

    private static UserPreferencesActivity.PrefsFragment prefs(UserPreferencesActivity a) {
        return (UserPreferencesActivity.PrefsFragment) a.getSupportFragmentManager().findFragmentByTag("userPrefsFragment");
    }

    private static void tap(UserPreferencesActivity a, String key, int times) {
        Preference p = prefs(a).findPreference(key);
        for (int i = 0; i < times; i++) p.performClick();
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void settingsShowTheirRowsAndStoreTheTheme() throws Exception {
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
        assertTrue(showsText(list, a.getString(R.string.preferences_version, "3.2.4 (51)")));
        // Unpaid, on a fresh install (ads start five days later): the premium row says premium isn't bought.
        assertTrue(showsText(list, a.getString(R.string.preferences_premium_ui_not_purchased)));

        // Choosing "dark" in the theme list goes through the change listener and lands where the reader reads it.
        ListPreference theme = prefs(a).findPreference("theme");
        assertEquals("light", AppRegistry.getPreferences().getTheme());
        if (theme.callChangeListener("dark")) theme.setValue("dark");
        idle();
        assertEquals("dark", AppRegistry.getPreferences().getTheme());
    }

    @Test
    public void tapSequenceOpensTheSystemPanelBehindItsCalculatorGate() {
        UserPreferencesActivity a = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        idle();
        tap(a, "readerSettings", 4);
        tap(a, "version", 1);
        tap(a, "readerSettings", 4);
        tap(a, "version", 2);
        tap(a, "readerSettings", 3);
        idle();
        assertNull(shadowOf(a).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SystemActivity.class.getName(), started.getComponent().getClassName());

        // A wrong tap kills the sequence for this screen.
        UserPreferencesActivity b = Robolectric.buildActivity(UserPreferencesActivity.class).setup().get();
        idle();
        tap(b, "readerSettings", 4);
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
        ViewGroup gate = (ViewGroup) s.findViewById(android.R.id.content);
        EditText input = null;
        Button calc = null;
        ViewGroup w = (ViewGroup) gate.getChildAt(0);
        for (int i = 0; i < w.getChildCount(); i++) {
            View v = w.getChildAt(i);
            if (v instanceof EditText) input = (EditText) v;
            else if (v instanceof Button) calc = (Button) v;
        }
        input.setText("2516");
        calc.performClick();
        idle();
        assertNotNull(s.findViewById(R.id.System_Root));
        assertEquals("0", ((EditText) s.findViewById(R.id.System_PremiumMissCount_Input)).getText().toString());
        assertTrue(((android.widget.RadioButton) s.findViewById(R.id.System_IsPremiumPurchased_False)).isChecked());
    }
}
