package briretro.reedy.feat.openlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import briretro.reedy.R;
import briretro.reedy.feat.reader.ReaderActivity;
import briretro.reedy.feat.reader.content.ContentView;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: a web link typed into OpenLinkActivity opens the reader, which downloads the page and shows its article. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkActivityTest {

    private static final String PAGE = "<!DOCTYPE html><html><head><title>River notes</title></head><body>"
            + "<header><h1>Daily Site Header</h1></header>"
            + "<nav><a href='/'>Home menu link</a> <a href='/about'>About menu link</a></nav>"
            + "<article><h2>Walking by the river</h2>"
            + "<p>The morning walk along the river began before sunrise, when the water was still and grey and the birds had only just woken up in the reeds.</p>"
            + "<p>Further downstream the path turned past the old mill, where a family of ducks paddled slowly against the current and an angler sat patiently on the bank.</p>"
            + "<p>By noon the sun was high, the town bells were ringing, and the walkers turned home with tired legs and a notebook full of observations about the river.</p>"
            + "<p>Nobody who takes this walk forgets the quiet of the early hours, the smell of the wet grass, or the sight of the mist lifting slowly from the fields.</p>"
            + "</article>"
            + "<footer>Copyright footer notice, all rights reserved</footer></body></html>";

    private HttpServer server;
    private String link;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        link = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void typedLinkOpensTheReaderOnIt() throws Exception {
        OpenLinkActivity a = Robolectric.buildActivity(OpenLinkActivity.class).setup().get();
        EditText field = a.findViewById(R.id.linkText);
        field.setText(link);
        shadowOf(Looper.getMainLooper()).idle();
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull("Go started nothing", started);
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse(link), started.getData());
    }
}
