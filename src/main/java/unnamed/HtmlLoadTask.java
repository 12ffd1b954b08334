/*
 * Loads an HTML string into the owner's web view by encoding it as UTF-8, Base64-encoding those
 * bytes on one line, and passing them to loadData as base64 text/html.
 */
package unnamed;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

public final class HtmlLoadTask implements Runnable {
    public final TaskOwner owner;
    public final String html;

    @Override
    public final void run() {
        owner.webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
    }


    public HtmlLoadTask(TaskOwner owner, String html) {
        this.owner = owner;
        this.html = html;
    }
}
