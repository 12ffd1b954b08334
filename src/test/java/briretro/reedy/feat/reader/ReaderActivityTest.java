package briretro.reedy.feat.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import briretro.reedy.feat.reader.content.ContentView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 and 5: a TXT file opened with VIEW, and a text shared with SEND, are shown by the normal reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The text of the ContentView TextViews under v. */
    private static void contentText(View v, boolean inContent, StringBuilder out) {
        if (inContent && v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                contentText(g.getChildAt(i), inContent || v instanceof ContentView, out);
        }
    }

    /** Waits (bounded) until the reader fragment shows text containing part; returns what it shows. */
    public static String shownText(ReaderActivity a, String part) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 300 && !shown.contains(part); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            StringBuilder sb = new StringBuilder();
            if (f != null && f.getView() != null) contentText(f.getView(), false, sb);
            shown = sb.toString();
        }
        return shown;
    }

    private static ReaderActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    @Test
    public void windows1251TextFileOpenedWithViewIsShown() throws Exception {
        String text = "Глава первая\n\nВ начале было слово, и слово было у читателя. Съешь же ещё этих мягких французских булок, да выпей чаю.\n"
                + "Утром он вышел из дома и долго шёл по тихой улице, где росли старые деревья и пели птицы. "
                + "Никто не знал, куда ведёт эта дорога, но все говорили, что за рекой начинается лес, а за лесом стоит город.\n"
                + "Вечером в окнах загорался свет, и люди садились читать книги, которые привезли с собой из далёких мест.\n";
        File file = tmp.newFile("book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(Charset.forName("windows-1251")));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        ReaderActivity a = open(intent);
        String shown = shownText(a, "французских булок");
        assertTrue("shown: " + shown, shown.contains("Съешь же ещё этих мягких французских булок"));
    }

    @Test
    public void sharedTextIsShown() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "A shared note about reading quickly and well.");
        ReaderActivity a = open(intent);
        String shown = shownText(a, "reading quickly");
        assertTrue("shown: " + shown, shown.contains("A shared note about reading quickly and well."));
    }
}
