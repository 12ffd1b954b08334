package briretro.reedy.feat.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import briretro.reedy.core.service.WorkService;
import briretro.reedy.feat.reader.tr.utils.MediaButtonReceiver;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import unnamed.AppRegistry;
import unnamed.TtsReaderFragment;
import unnamed.TtsWorker;

/** Job 8: read aloud. A TXT book in the TR mode: play speaks the first sentence, a media button pauses, the rate reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static TextToSpeech tts() {
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @Test
    public void playSpeaksFirstSentenceMediaButtonPausesAndRateReachesEngine() throws Exception {
        // A TTS engine installed on the device.
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = "com.example.tts";
        ri.serviceInfo.name = "com.example.tts.Engine";
        ri.serviceInfo.nonLocalizedLabel = "Engine";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.TTS_SERVICE"), ri);
        // The system binds WorkService, which keeps reading aloud running.
        Intent work = new Intent(RuntimeEnvironment.getApplication(), WorkService.class);
        WorkService service = Robolectric.buildService(WorkService.class, work).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                work, work.getComponent(), service.onBind(work));
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // The reading mode chosen in the settings.
        AppRegistry.getImageConfig().putString("defaultReadingMode", "TR");

        File file = tmp.newFile("book.txt");
        Files.write(file.toPath(), ("The first sentence is short. The second one follows it.\n"
                + "Another paragraph comes after that.\n").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();

        idleUntil("TR fragment ready", () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            return f instanceof TtsReaderFragment && ((TtsReaderFragment) f).getModel().state != null
                    && ((TtsReaderFragment) f).getModel().state.ready;
        });
        TtsReaderFragment f = (TtsReaderFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
        TtsWorker worker = f.getModel().state;

        // The play control.
        TtsReaderFragment.getReadingControlsBindingOf(f).likeButton.performClick();
        // The engine comes up.
        idleUntil("engine created", () -> tts() != null);
        shadowOf(tts()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleUntil("spoken", () -> shadowOf(tts()).getLastSynthesizeToFileText() != null);
        assertEquals("The first sentence is short.", shadowOf(tts()).getLastSynthesizeToFileText().trim());
        assertTrue(worker.playing);

        // A headset pause button.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
        button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        new MediaButtonReceiver().onReceive(a, button);
        idleUntil("paused", () -> !worker.playing);
        assertFalse(f.getModel().state.playingState.getValue());

        // The rate setting reaches the engine.
        AppRegistry.getImageConfig().putFloat("TR_rate", 2.0f);
        idleUntil("rate", () -> ((Bundle) ReflectionHelpers.getField(tts(), "mParams")).getInt("rate") == 200);
    }
}
