/*
 * Drives the reader activity end to end under Robolectric, using book files written into a
 * temporary folder and opened through VIEW intents that carry an explicit MIME type. The polling
 * helpers idle the main looper, sleep, and then re-read the view tree of a fragment looked up by
 * tag. Assertions therefore run only once asynchronous loading and layout have produced the
 * awaited text, or once the loop limit is reached. The FB2 constant is the shared base book: tests
 * derive variants from it by string replacement or truncation, and the EPUB builder and the zip
 * helper wrap the same paragraphs into archives. The TOC tests use native graphics mode so that
 * chapter positions come from real text layout.
 */
package briretro.reedy.feat.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import briretro.reedy.feat.reader.content.ContentView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import briretro.reedy.feat.recentdocs.RecentDocsTest;
import unnamed.AppRegistry;
import unnamed.ReadingModeViewModel;
import unnamed.RrFragment;

/** Jobs 4 and 10: FB2 (plain, zipped) and EPUB books opened with VIEW are shown, their TOC jumps to a chapter two ahead
 * (text laid out for real), book info shows title (also a Cyrillic one) and author, an FB2 cut off mid-tag gives the
 * reader's error message. */
@RunWith(RobolectricTestRunner.class)
public class BookFormatsTest {

    /**
     * TemporaryFolder gives each test a fresh directory that is removed afterwards; tmp.newFile
     * fails on a name that already exists, so a test creating several files gives each one its own
     * name.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each chapter gets its own paragraph so it can be recognised by words found only there:
     * "lighthouse keeper" appears only in P1 and "shells" only in P3. The keywords hold
     * "lighthouse" but not "lighthouse keeper".
     */
    private static final String P1 = "The lighthouse keeper counted the ships that passed the rocky cape every evening.";
    private static final String P2 = "In the morning the fishermen mended their nets and sang old songs of the sea.";
    private static final String P3 = "At noon the children ran along the shore and gathered shells in their baskets.";

    /**
     * Each section repeats its paragraph 40 times, so the third chapter starts far below the first
     * screen and a TOC jump has to scroll to reach it. The description also carries the keywords,
     * the language and an original title in src-title-info, which the book info tests look for.
     */
    static final String FB2 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<FictionBook xmlns=\"http://www.gribuser.ru/xml/fictionbook/2.0\"><description><title-info>"
            + "<author><first-name>Anna</first-name><last-name>Writer</last-name></author>"
            + "<book-title>Tales of the Cape</book-title><keywords>sea, lighthouse</keywords><lang>en</lang></title-info>"
            + "<src-title-info><book-title>Cape Tales</book-title></src-title-info></description>"
            + "<body><section><title><p>Chapter One</p></title>" + ("<p>" + P1 + "</p>").repeat(40) + "</section>"
            + "<section><title><p>Chapter Two</p></title>" + ("<p>" + P2 + "</p>").repeat(40) + "</section>"
            + "<section><title><p>Chapter Three</p></title>" + ("<p>" + P3 + "</p>").repeat(40) + "</section></body></FictionBook>\n";

    /** Appends the text of TextViews under v (all of them, or only those inside a ContentView). */
    private static void texts(View v, boolean in, boolean all, StringBuilder out) {
        // Text is collected either inside a ContentView or when all is set. With all false, a
        // TextView outside the content, such as a toolbar title, is skipped.
        if ((in || all) && v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                texts(g.getChildAt(i), in || v instanceof ContentView, all, out);
        }
    }

    /** Waits (bounded) until the fragment with tag shows text containing part; returns what it shows. */
    private static String shown(ReaderActivity a, String tag, boolean all, String part) throws InterruptedException {
        String shown = "";
        // The wait is bounded at 300 rounds of at least 50 ms each. On timeout the last text read
        // is returned, and the caller's assertion message then shows it.
        for (int i = 0; i < 300 && !shown.contains(part); i++) {
            // Idling runs work posted to the main thread, and the sleep gives background loading
            // threads time to finish before the tree is read again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            StringBuilder sb = new StringBuilder();
            // A dialog fragment's views live in its dialog's window rather than in getView, so the
            // decor view is searched when a dialog exists. If the fragment is not added yet, v is
            // null and the text stays empty for this round.
            View v = f == null ? null
                    : f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
            if (v != null) texts(v, false, all, sb);
            shown = sb.toString();
        }
        return shown;
    }

    /**
     * The file URI and MIME type are what the reader inspects, while setClass routes the intent
     * straight to ReaderActivity; setup() runs the activity through create, start and resume
     * before returning it.
     */
    private static ReaderActivity open(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    /**
     * The array alternates entry name and entry text: an even index holds a name and the next
     * index its content, so an odd length throws ArrayIndexOutOfBoundsException. Entries are
     * written in array order, encoded as UTF-8.
     */
    static void zip(File file, String[] namesAndTexts) throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                z.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
    }

    /** Waits (bounded) until the section at the top of the reader's viewport shows part; returns its text. */
    private static String atTop(ReaderActivity a, String part) throws InterruptedException {
        // Bounded at 100 rounds, about 5 s of sleeping; the last text read is returned on timeout.
        String top = "";
        for (int i = 0; i < 100 && !top.contains(part); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            ViewGroup content = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT").getView()
                    .findViewById(briretro.reedy.R.id.contentView);
            // The content view's parent is the scrolling container, so its scrollY is the
            // viewport's top edge; a negative overscroll value is clamped to 0.
            int y = Math.max(0, ((View) content.getParent()).getScrollY());
            // Scanning the children from the last one backwards, the first child whose top is at
            // or above y is the one covering the viewport top. For example, with tops 0, 2000 and
            // 4000 and y = 4100, the third child is picked. Each child is cast to TextView.
            for (int c = content.getChildCount() - 1; c >= 0; c--)
                if (content.getChildAt(c).getTop() <= y) {
                    top = ((TextView) content.getChildAt(c)).getText().toString();
                    break;
                }
        }
        return top;
    }

    /** Clicks the TOC row that shows label. */
    private static void pickToc(ReaderActivity a, String label) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the label,
        // ignoring case; the last of the matches is the one clicked.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__TOC_DIALOG");
        ArrayList<View> rows = new ArrayList<>();
        d.getDialog().getWindow().getDecorView().findViewsWithText(rows, label, View.FIND_VIEWS_WITH_TEXT);
        rows.get(rows.size() - 1).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fb2TocListsTheChaptersAndJumpsToTheThird() throws Exception {
        ReaderActivity a = open(fb2(), "application/x-fictionbook+xml");
        String text = shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
        assertTrue("shown: " + text, text.contains(P1));
        // The reader menu's Contents item opens the table of contents.
        ((RrFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT")).getReadingControls().menuButton.performClick();
        // withText finds the "Contents" label in the popup, and the loop below climbs to the
        // nearest ancestor with a click listener, because the label view itself may not handle
        // clicks.
        View item = SpeedReaderTest.withText(SpeedReaderTest.popup(), "Contents");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // The wait targets "Chapter Three" because it is the last entry, and all is set because
        // dialog text does not sit inside a ContentView.
        String toc = shown(a, "TAG__TOC_DIALOG", true, "Chapter Three");
        assertTrue("toc: " + toc, toc.contains("Chapter One") && toc.contains("Chapter Two") && toc.contains("Chapter Three"));
        pickToc(a, "Chapter Three");
        // Only P3 contains "shells", so finding it at the viewport top shows that the jump
        // scrolled to the third chapter.
        String top = atTop(a, "shells");
        assertTrue("top: " + top, top.contains(P3));
    }

    @Test
    public void zippedFb2BookIsShown() throws Exception {
        // The type given is application/zip rather than the FB2 type, so the reader has to find
        // the book inside the archive entry tales.fb2.
        File file = new File(tmp.getRoot(), "tales.fb2.zip");
        zip(file, new String[] {"tales.fb2", FB2});
        ReaderActivity a = open(file, "application/zip");
        String text = shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
        assertTrue("shown: " + text, text.contains(P1));
    }

    /**
     * Builds a chapter with an h1 heading followed by 40 copies of the paragraph, matching the
     * length of the FB2 sections.
     */
    private static String xhtml(String title, String p) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + ("<p>" + p + "</p>").repeat(40) + "</body></html>";
    }

    private File fb2() throws Exception {
        return fb2("tales.fb2", "Tales of the Cape");
    }

    /** The FB2 book under another book-title. */
    private File fb2(String name, String title) throws Exception {
        // newFile throws if the name is already taken in this test's folder, so callers within one
        // test pass different names, as the book info test does.
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the title-info book-title changes; the original title "Cape Tales" in
            // src-title-info is a different string and stays as it is.
            out.write(FB2.replace("Tales of the Cape", title).getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** An EPUB whose spine holds ch1, ch2 and ch3, with an NCX table of contents. */
    private File epub() throws Exception {
        // container.xml points to OEBPS/content.opf. Its manifest lists the NCX and three
        // chapters, and its spine orders c1, c2 and c3. The NCX navPoints link the labels to
        // chapter files, with paths relative to OEBPS.
        File file = new File(tmp.getRoot(), "tales.epub");
        zip(file, new String[] {
            "mimetype", "application/epub+zip",
            "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>",
            "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" "
                    + "unique-identifier=\"id\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>Tales of the Cape</dc:title><dc:creator>Anna Writer</dc:creator>"
                    + "<dc:identifier id=\"id\">tales-1</dc:identifier><dc:identifier scheme=\"ISBN\">978-0-00-000000-2</dc:identifier>"
                    + "<dc:language>en</dc:language></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"c1\" href=\"ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"ch2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c3\" href=\"ch3.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/><itemref idref=\"c3\"/></spine></package>",
            "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                    + "<head><meta name=\"dtb:uid\" content=\"tales-1\"/></head><docTitle><text>Tales of the Cape</text></docTitle>"
                    + "<navMap><navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>Chapter One</text></navLabel>"
                    + "<content src=\"ch1.xhtml\"/></navPoint><navPoint id=\"n2\" playOrder=\"2\"><navLabel>"
                    + "<text>Chapter Two</text></navLabel><content src=\"ch2.xhtml\"/></navPoint><navPoint id=\"n3\" playOrder=\"3\">"
                    + "<navLabel><text>Chapter Three</text></navLabel><content src=\"ch3.xhtml\"/></navPoint></navMap></ncx>",
            "OEBPS/ch1.xhtml", xhtml("Chapter One", P1),
            "OEBPS/ch2.xhtml", xhtml("Chapter Two", P2),
            "OEBPS/ch3.xhtml", xhtml("Chapter Three", P3),
        });
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void epubShowsItsFirstChapterAndTocJumpsToTheThird() throws Exception {
        File file = epub();
        ReaderActivity a = open(file, "application/epub+zip");
        String text = shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
        assertTrue("shown: " + text, text.contains(P1));
        // The TOC dialog is opened directly through the activity here, not through the reader menu
        // as in the FB2 test.
        a.showTocDialog();
        // The returned text is not used; the call only waits until the last TOC entry is shown.
        shown(a, "TAG__TOC_DIALOG", true, "Chapter Three");
        pickToc(a, "Chapter Three");
        String top = atTop(a, "shells");
        assertTrue("top: " + top, top.contains(P3));
    }

    @Test
    public void bookInfoShowsTitleAndAuthorOfFb2AndEpub() throws Exception {
        // Each row holds a file, its MIME type and the expected title. The third row checks that a
        // Cyrillic title survives UTF-8 reading and display.
        for (Object[] book : new Object[][] {{fb2(), "application/x-fictionbook+xml", "Tales of the Cape"},
                {epub(), "application/epub+zip", "Tales of the Cape"},
                {fb2("ogni.fb2", "Огни над Камой"), "application/x-fictionbook+xml", "Огни над Камой"}}) {
            ReaderActivity a = open((File) book[0], (String) book[1]);
            shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
            a.showBookInfoDialog();
            String info = shown(a, "TAG__BOOK_INFO_DIALOG", true, "Anna Writer");
            assertTrue(book[1] + " info: " + info, info.contains((String) book[2]) && info.contains("Anna Writer"));
            // The FB2's original title and keywords, the EPUB's ISBN stand under their labels.
            assertTrue(info, book[0].toString().endsWith(".epub") ? info.contains("ISBN\n978-0-00-000000-2\n")
                    : info.contains("Original title\nCape Tales\n") && info.contains("Keywords\nsea, lighthouse\n"));
            // The recent lists show the book by the same title.
            long id = ((unnamed.ReaderFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT")).getDataProvider().documentId;
            // The document id from the reader's data provider keys the database lookup, and the
            // stored title must equal the title shown in book info.
            assertEquals(book[2], RecentDocsTest.off(() -> AppRegistry.getDatabase().getSecondaryDao().findById(id)).title);
        }
    }

    @Test
    public void fb2CutOffMidTagGivesTheReadersErrorMessage() throws Exception {
        File file = new File(tmp.getRoot(), "cut.fb2");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Adding 6 to the index of "<book-title>" keeps exactly "<book-", so the file ends
            // inside an unfinished tag, with title-info and every enclosing element still open.
            out.write(FB2.substring(0, FB2.indexOf("<book-title>") + 6).getBytes(StandardCharsets.UTF_8));
        }
        ReaderActivity a = open(file, "application/x-fictionbook+xml");
        ReadingModeViewModel.UiState state = null;
        // Polls for up to 100 rounds until a UiState exists and has stopped loading; if that never
        // happens, state stays null or loading and the assertions below fail.
        for (int i = 0; i < 100 && (state == null || state.loading); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            state = (ReadingModeViewModel.UiState) a.getModel().uiStateData.getValue();
        }
        // The failed parse must surface as the empty-document error string, and no reader fragment
        // may have been added.
        assertEquals(a.getString(briretro.reedy.R.string.error_emptyDocument), state.errorMessage);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT"));
    }

    @Test
    public void bookInfoShowsTheEnglishNamesOfTheGenres() throws Exception {
        File file = tmp.newFile("genres.fb2");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Two genre codes are inserted at the start of title-info. The test expects their
            // English names and not the Russian one for psychology.
            out.write(FB2.replace("<title-info>", "<title-info><genre>sci_psychology</genre><genre>literature_erotica</genre>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        ReaderActivity a = open(file, "application/x-fictionbook+xml");
        shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
        a.showBookInfoDialog();
        String info = shown(a, "TAG__BOOK_INFO_DIALOG", true, "Psychology");
        assertTrue("info: " + info, info.contains("Psychology") && info.contains("Erotica") && !info.contains("Психология"));
    }

    @Test
    public void fb2WithALessThanSignAndACommentEndingInThreeDashesShowsAllItsText() throws Exception {
        File file = tmp.newFile("signs.fb2");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Inserts a comment ending in three dashes and a paragraph holding a bare "<". Neither
            // is well-formed XML, yet both that paragraph and the chapter text that follows must
            // be shown.
            out.write(FB2.replace("<title><p>Chapter One</p></title>",
                    "<title><p>Chapter One</p></title><!-- first part ---><p>Keep 2 < 3 in mind.</p>")
                    .getBytes(StandardCharsets.UTF_8));
        }
        ReaderActivity a = open(file, "application/x-fictionbook+xml");
        String text = shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
        assertTrue("shown: " + text, text.contains("Keep 2 < 3 in mind.") && text.contains(P1));
    }

    @Test
    public void epubWithoutSpineShowsAChapterWithTwoTocAnchorsOnce() throws Exception {
        // The book above with an empty spine, which is then made from the NCX; its first two points lead into ch1.
        File noSpine = new File(tmp.getRoot(), "anchors.epub");
        // Every entry of the standard EPUB is read as UTF-8 text and rewritten. The regex removes
        // all three itemrefs, leaving the spine empty. The NCX's second point is retargeted to an
        // anchor in ch1, and ch1's 40 paragraphs are cut to one.
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(epub())) {
            ArrayList<String> entries = new ArrayList<>();
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                entries.add(e.getName());
                entries.add(new String(in.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll("<itemref idref=\"c.\"/>", "").replace("src=\"ch2.xhtml\"", "src=\"ch1.xhtml#more\"")
                        .replace(("<p>" + P1 + "</p>").repeat(40), "<p>" + P1 + "</p>"));
            }
            // The list keeps the alternating name and text order that zip expects.
            zip(noSpine, entries.toArray(new String[0]));
        }
        ReaderActivity a = open(noSpine, "application/epub+zip");
        // Waiting for "shells" makes sure the third chapter, built from the NCX, has been rendered
        // before counting.
        String text = shown(a, "TAG__READER_FRAGMENT", false, "shells");
        assertTrue("shown: " + text, text.contains(P3));
        // The limit of -1 keeps trailing empty pieces, so the number of pieces minus one is the
        // exact count. For example, "a lighthouse keeper" splits into 2 pieces, giving 1. A count
        // of 1 shows ch1 appears once despite the two points leading into it.
        assertEquals(text, 1, text.split("lighthouse keeper", -1).length - 1);
    }

    @Test
    public void anEmptyPartOfALargeBookFileIsEmpty() throws Exception {
        // Book files too large to map are read through FileChannelSource, opened as BufferedByteSource.open does.
        File file = tmp.newFile("large.txt");
        // Ten one-byte ASCII digits, so each byte's offset equals its digit.
        java.nio.file.Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        unnamed.FileChannelSource source = new unnamed.FileChannelSource(file, 0L, 0, 0, 0, false, 62);
        // Starting at offset 2 and taking 4 bytes gives "2345", so the second argument of
        // subSource is a length.
        assertEquals("2345", new String(source.subSource(2, 4).readByteArray(), StandardCharsets.UTF_8));
        // A part of length zero at offset 4 must read as an empty array.
        assertEquals("", new String(source.subSource(4, 0).readByteArray(), StandardCharsets.UTF_8));
    }

    /** An FB2 cover given as a web address is fetched once: book info of a second book with it reads it from the image cache. */
    @Test
    public void remoteFb2CoverIsFetchedOnceAndThenReadFromTheImageCache() throws Exception {
        // These decoded bytes are served unchanged as the cover body.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        java.util.concurrent.atomic.AtomicInteger fetches = new java.util.concurrent.atomic.AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() when building the cover address.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // Every request to the cover path increments the counter, which the final check reads
        // after both books.
        server.createContext("/cover.png", ex -> {
            fetches.incrementAndGet();
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (java.io.OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            String cover = "<coverpage><image l:href=\"http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png\"/></coverpage>";
            for (String name : new String[] {"first.fb2", "second.fb2"}) {
                File file = tmp.newFile(name);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The cover element is placed in title-info just before lang.
                    out.write(FB2.replace("<lang>", cover + "<lang>").getBytes(StandardCharsets.UTF_8));
                }
                ReaderActivity a = open(file, "application/x-fictionbook+xml");
                shown(a, "TAG__READER_FRAGMENT", false, "lighthouse keeper");
                a.showBookInfoDialog();
                shown(a, "TAG__BOOK_INFO_DIALOG", true, "Anna Writer");
                DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__BOOK_INFO_DIALOG");
                ArrayList<View> images = new ArrayList<>();
                // Images are found by a content description equal to the image string resource;
                // each book's info dialog must hold exactly one.
                d.getDialog().getWindow().getDecorView().findViewsWithText(images, a.getString(briretro.reedy.R.string.image),
                        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                assertEquals(name, 1, images.size());
            }
            // A single fetch across both books means the second book's cover came from the image
            // cache.
            assertEquals(1, fetches.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
