/*
 * Robolectric tests of the open-link screen, started from the main screen's button, where typed
 * text and the Go action start the reader on the link. A JDK HTTP server on a free loopback port
 * serves one article page in three ways: directly, behind a 302 redirect to a relative address
 * with a query, and with a Refresh header that has no target. The reader must show the article's
 * paragraphs but not the header, menu or footer, and the page title must then appear among the
 * recent links. Text that is not a link gives a toast, and a stopped server gives the reader's
 * connection error. A last test checks that two spellings of one address hash as one set key.
 */
package briretro.reedy.feat.openlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import briretro.reedy.R;
import briretro.reedy.feat.main.MainActivity;
import briretro.reedy.feat.reader.ReaderActivity;
import briretro.reedy.feat.reader.ReaderActivityTest;
import briretro.reedy.feat.recentdocs.RecentDocsTest;
import briretro.reedy.feat.recentdocs.RecentLinksActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Job 6: a web link typed into OpenLinkActivity opens the reader, which downloads the page and shows its article. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkActivityTest {

    /**
     * The article sits between a header, a menu and a footer holding distinctive words, so the
     * assertions can tell the extracted article apart from the whole page text.
     */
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
        // Port 0 lets the system choose a free port, which is read back into link once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", ex -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The declared length is the UTF-8 byte count, because the header must give bytes and
            // not characters.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/start", ex -> {
            // Resolved against /start, this relative address gives /page?from=start, which the
            // /page context serves because contexts match on the path.
            ex.getResponseHeaders().set("Location", "page?from=start");
            // A length of -1 tells the server that the response has no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/live", ex -> {
            byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // A Refresh value with only a delay and no url part, so the page points to no other
            // address.
            ex.getResponseHeaders().set("Refresh", "300");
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
        // stop(0) closes the server at once without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Types text into the link field and presses Go; returns the intent that started, if any. */
    private static Intent go(OpenLinkActivity a, String text) {
        EditText field = a.findViewById(R.id.linkText);
        field.setText(text);
        // The idle after setText lets any text listeners run before Go is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when Go started nothing, as it does for text that is not a link.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The open-link screen, started as the main screen's button starts it. */
    private static OpenLinkActivity openLinkScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openLinkButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenLinkActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent that the main button started, so the screen gets whatever extras
        // the button adds.
        return Robolectric.buildActivity(OpenLinkActivity.class, intent).setup().get();
    }

    @Test
    public void typedLinkOpensTheArticleInTheReaderAndRecentLinks() throws Exception {
        OpenLinkActivity a = openLinkScreen();
        Intent started = go(a, link);
        assertNotNull("Go started nothing", started);
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse(link), started.getData());

        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started).setup().get();
        // Waits for the phrase from the last paragraph before returning the text, so the whole
        // article has loaded when the checks run.
        String shown = ReaderActivityTest.shownText(reader, "notebook full of observations");
        assertTrue("shown: " + shown, shown.contains("Walking by the river"));
        assertTrue("shown: " + shown, shown.contains("past the old mill"));
        assertTrue("shown: " + shown, shown.contains("notebook full of observations"));
        assertFalse("shown: " + shown, shown.contains("menu link"));
        assertFalse("shown: " + shown, shown.contains("Copyright footer"));

        Activity links = Robolectric.buildActivity(RecentLinksActivity.class).setup().get();
        // The recent links screen loads its list asynchronously; await searches it for the page's
        // title and returns null if the title never appears.
        assertNotNull(RecentDocsTest.await(links.getWindow().getDecorView(), "River notes", true));
    }

    /** Types the address on the open-link screen and returns the text the reader shows. */
    private static String openedText(String address) throws Exception {
        Intent started = go(openLinkScreen(), address);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started).setup().get();
        return ReaderActivityTest.shownText(reader, "notebook full of observations");
    }

    @Test
    public void redirectToARelativeAddressWithAQueryOpensTheArticle() throws Exception {
        String shown = openedText("http://127.0.0.1:" + server.getAddress().getPort() + "/start");
        assertTrue("shown: " + shown, shown.contains("past the old mill"));
    }

    @Test
    public void pageWithARefreshHeaderWithoutTargetOpensTheArticle() throws Exception {
        String shown = openedText("http://127.0.0.1:" + server.getAddress().getPort() + "/live");
        assertTrue("shown: " + shown, shown.contains("past the old mill"));
    }

    @Test
    public void invalidAndUnreachableLinksGiveTheirMessage() throws Exception {
        OpenLinkActivity a = openLinkScreen();
        assertNull(go(a, "not a link"));
        assertEquals(a.getString(R.string.openLink_invalid), ShadowToast.getTextOfLatestToast());

        // With the server stopped the link is still well formed, so Go still starts the reader,
        // which then shows the connection error.
        server.stop(0);
        Intent started = go(a, link);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started).setup().get();
        String message = reader.getString(R.string.error_connectionError);
        assertNotNull(RecentDocsTest.await(reader.getWindow().getDecorView(), message, true));
    }

    /** Two spellings of one link are one key: equal addresses hash alike (find 19). */
    @Test
    public void twoSpellingsOfOneLinkAreOneKey() {
        java.util.HashSet<unnamed.ParsedUrl> links = new java.util.HashSet<>();
        links.add(unnamed.UrlUtilsKt.parseUrl("http://www.example.com/river/"));
        // The two addresses differ in scheme, in the www prefix and in the trailing slash, yet the
        // set finds one by the other, so parseUrl treats them as equal with equal hashes.
        assertTrue(links.contains(unnamed.UrlUtilsKt.parseUrl("https://example.com/river")));
    }
}
