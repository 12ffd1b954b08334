package unnamed;

/**
 * WebView methods must be called on the UI thread, so post this there.
 */
public final class HtmlLoadTask implements Runnable {
    public final TaskOwner owner;
    public final String html;

    @Override
    public final void run() {
        owner.webView.loadData(html, "text/html", "UTF-8");
    }


    public HtmlLoadTask(TaskOwner owner, String html) {
        this.owner = owner;
        this.html = html;
    }
}
