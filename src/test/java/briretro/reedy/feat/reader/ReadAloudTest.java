package briretro.reedy.feat.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import briretro.reedy.R;
import briretro.reedy.core.service.WorkService;
import briretro.reedy.core.views.ToastedImageButton;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppRegistry;
import unnamed.ButtonBarBinding;
import unnamed.RrFragment;
import unnamed.Selection;
import unnamed.SelectionType;
import unnamed.SettingsBinding;
import unnamed.TaskState;
import unnamed.TtsReaderFragment;
import unnamed.TtsVoice;
import unnamed.TtsWorker;
import unnamed.Utterance;
import unnamed.VoiceListAdapter;

/** Job 8: read aloud. A TXT book in the TR mode: sentences spoken in order and highlighted, pause and resume, media buttons, voices, rate and pitch; no engine. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    // The engine's shadow writes the text itself as the "audio" file, and the worker wants at least a WAV header (44 bytes).
    private static final String S1 = "The first sentence of this book is long enough.";
    private static final String S2 = "Then the second sentence follows the first one closely.";
    private static final String S3 = "A third sentence ends this short book for the reader.";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    // The engine's shadow takes the text before it writes the file: the audio is ready once the file holds the whole text.
    private static boolean synthesized(String text) {
        return text.equals(engine().getLastSynthesizeToFileText()) && engine().getLastSynthesizeToFile().length() > text.length();
    }

    private static ShadowTextToSpeech engine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts);
    }

    private static int engineParam(String key) {
        return ((Bundle) ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams")).getInt(key);
    }

    private ActivityController<ReaderActivity> reader;
    private WorkService service;

    @After
    public void closeReader() {
        // Closing the reader releases the worker, as leaving the screen does.
        if (reader != null) {
            reader.get().finish();
            reader.pause().stop().destroy();
        }
    }

    /** An engine installed on the device. */
    private static void installEngine() {
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = "com.example.tts";
        ri.serviceInfo.name = "com.example.tts.Engine";
        ri.serviceInfo.nonLocalizedLabel = "Engine";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.TTS_SERVICE"), ri);
    }

    private TtsReaderFragment openBook() throws Exception {
        return openBook("book.txt", S1 + " " + S2 + "\n" + S3 + "\n", "text/plain");
    }

    /** Opens a book in the reader and picks reading aloud in its menu; returns the fragment once the worker is ready. */
    private TtsReaderFragment openBook(String name, String content, String type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The app's start has set up its database (billing starts right after it); an earlier test's may stand till then.
        TaskState billing = AppRegistry.getApplication().billing;
        for (int i = 0; i < 100 && !billing.isUnavailable && !billing.isIabReady; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The system binds WorkService, which keeps reading aloud running.
        Intent work = new Intent(app, WorkService.class);
        service = Robolectric.buildService(WorkService.class, work).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                work, work.getComponent(), service.onBind(work));
        File file = tmp.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.setClass(app, ReaderActivity.class);
        reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderActivity a = reader.get();
        // The book opens in the normal reader, whose menu offers reading aloud.
        idleUntil("normal reader", () -> a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT") instanceof RrFragment);
        ((RrFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT")).getReadingControls().menuButton.performClick();
        ViewGroup buttons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.quick_action_buttons_list_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ToastedImageButton button = (ToastedImageButton) buttons.getChildAt(i);
            if ("Read aloud".contentEquals(button.toastText)) button.performClick();
        }
        TtsReaderFragment[] f = new TtsReaderFragment[1];
        idleUntil("TR fragment ready", () -> {
            Fragment fr = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            f[0] = fr instanceof TtsReaderFragment ? (TtsReaderFragment) fr : null;
            return f[0] != null && f[0].getModel().state != null && f[0].getModel().state.ready;
        });
        return f[0];
    }

    /** The sentence highlighted in the text. */
    private static String highlighted(TtsReaderFragment f) {
        Selection s = f.getContentControllerView().getSelectionManager().findSelectionOfType(SelectionType.SLIGHT);
        return s == null ? null : f.getModel().state.getCurrentQItem().cursorStart.section.text
                .subSequence(s.startOffset, s.endOffset).toString();
    }

    @Test
    public void readsSentencesInOrderAndTheControlsReachTheEngine() throws Exception {
        // An engine installed on the device, with two voices for the book's language.
        installEngine();
        Locale locale = Locale.getDefault();
        ShadowTextToSpeech.addLanguageAvailability(locale);
        ShadowTextToSpeech.addVoice(new Voice("voice-one", locale, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("voice-two", locale, Voice.QUALITY_HIGH, Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        // Each sentence sounds 1.5 s; much shorter, the worker takes it for a voice that cannot read the text.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1500, 0));

        TtsReaderFragment f = openBook();
        TtsWorker worker = f.getModel().state;
        ButtonBarBinding controls = TtsReaderFragment.getReadingControlsBindingOf(f);
        idleUntil("engine created", () -> engine() != null);
        engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        engine().simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);

        // Play: the first sentence is spoken and highlighted, the next one is made ready behind it.
        controls.likeButton.performClick();
        idleUntil("first sentence playing", () -> worker.getCurrentQItem().state == Utterance.State.PLAYER_PLAYING);
        assertEquals(S1, highlighted(f));
        idleUntil("second sentence synthesized", () -> S2.equals(engine().getLastSynthesizeToFileText()));
        idleUntil("second sentence playing", () -> S2.equals(highlighted(f)));
        assertTrue(worker.playing);

        // Pause stops; play resumes from the current sentence (the third was synthesized ahead meanwhile).
        controls.likeButton.performClick();
        assertFalse(worker.playing);
        idleUntil("third sentence synthesized ahead", () -> S3.equals(engine().getLastSynthesizeToFileText()));
        controls.likeButton.performClick();
        idleUntil("resumed at the current sentence", () -> S2.equals(engine().getLastSynthesizeToFileText()));
        assertEquals(S2, highlighted(f));

        // While reading, the service is in the foreground with the notification; its pause action
        // is a media button event for MediaButtonReceiver.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(6227);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // It shows the book's title, as the recent lists do (a TXT file's is its name).
        assertEquals("book", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        n.actions[1].actionIntent.send();
        idleUntil("paused by the media button", () -> !worker.playing);
        // The forward button moves to the next sentence.
        controls.saveButton.performClick();
        idleUntil("next sentence", () -> S3.equals(highlighted(f)));

        // The voice list shows the engine's voices; choosing one applies it.
        SettingsBinding settings = TtsReaderFragment.getSettingsBindingOf(f);
        controls.settingsButton.performClick();
        idleUntil("settings shown", () -> settings.getRoot().getVisibility() == View.VISIBLE);
        settings.voiceButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceListAdapter adapter = (VoiceListAdapter) settings.recyclerView.getAdapter();
        assertEquals(List.of("voice-one", "voice-two"), adapter.items.stream().filter(i -> i.payload instanceof TtsVoice)
                .map(i -> ((TtsVoice) i.payload).getVoiceName()).collect(Collectors.toList()));
        settings.recyclerView.measure(1000, 2000);
        settings.recyclerView.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = settings.recyclerView.findViewHolderForAdapterPosition(1);
        row.itemView.performClick();
        assertEquals("voice-two", engine().getCurrentVoice().getName());

        // Rate and pitch sliders reach the engine.
        settings.sliderRight.getListener().onProgressChanged(settings.sliderRight, 0.75f, true);
        settings.sliderLeft.getListener().onProgressChanged(settings.sliderLeft, 0.25f, true);
        idleUntil("rate and pitch", () -> engineParam("rate") == 200 && engineParam("pitch") == 60);
    }

    @Test
    public void aSentenceStillBeingSynthesizedPlaysWhenReady() throws Exception {
        installEngine();
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        TtsReaderFragment f = openBook();
        TtsWorker worker = f.getModel().state;
        idleUntil("engine created", () -> engine() != null);
        engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // A slow engine: each sentence's audio is ready only when the engine says it is done.
        TtsReaderFragment.getReadingControlsBindingOf(f).likeButton.performClick();
        idleUntil("first sentence synthesizing", () -> synthesized(S1));
        engine().getUtteranceProgressListener().onDone(worker.getCurrentQItem().utteranceId);
        idleUntil("first sentence playing", () -> worker.getCurrentQItem().state == Utterance.State.PLAYER_PLAYING);
        idleUntil("second sentence synthesizing", () -> synthesized(S2));
        Utterance second = worker.getNextQItem();

        // The first sentence ends before the second is ready; the second plays once it is.
        idleUntil("first sentence ended", () -> worker.getCurrentQItem() == second);
        engine().getUtteranceProgressListener().onDone(second.utteranceId);
        idleUntil("second sentence playing", () -> second.state == Utterance.State.PLAYER_PLAYING);
        assertEquals(S2, highlighted(f));
        assertTrue(worker.playing);
    }

    @Test
    public void readsInTheBooksLanguage() throws Exception {
        installEngine();
        Locale russian = new Locale("ru");
        ShadowTextToSpeech.addLanguageAvailability(russian);
        openBook("kniga.fb2", "<?xml version=\"1.0\" encoding=\"utf-8\"?><FictionBook xmlns=\"http://www.gribuser.ru/xml/fictionbook/2.0\">"
                + "<description><title-info><book-title>Книга</book-title><lang>ru</lang></title-info></description>"
                + "<body><section><p>" + S1 + " " + S2 + "</p><p>" + S3 + "</p></section></body></FictionBook>",
                "application/x-fictionbook+xml");
        idleUntil("engine created", () -> engine() != null);
        engine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleUntil("the book's language", () -> russian.equals(engine().getCurrentLanguage()));
    }

    @Test
    public void noEngineGivesTheMessage() throws Exception {
        TtsReaderFragment f = openBook();
        TtsReaderFragment.getReadingControlsBindingOf(f).likeButton.performClick();
        idleUntil("message", () -> "No text-to-speech engine is installed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(f.getModel().state.playing);
    }
}
