/*
 * When run, reports a finished precache to its owner as an onPrecacheEvent whose string entries
 * are event, src, cachedSrc and totalBytes.
 */
package unnamed;

import java.util.HashMap;

public final class PrecacheCompleteRunnable implements Runnable {
    public final String cachedSrc;

    public final String src;
    public final int totalBytes;

    public final VideoPrecacheManager owner;

    public PrecacheCompleteRunnable(VideoPrecacheManager owner, String src, String cachedSrc, int totalBytes) {
        this.owner = owner;
        this.src = src;
        this.cachedSrc = cachedSrc;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        HashMap hashMap = StringBuilders.hashMapOf("event", "precacheComplete");
        hashMap.put("src", src);
        hashMap.put("cachedSrc", cachedSrc);
        // Sent as decimal text, for example 2048 as "2048", like the other values.
        hashMap.put("totalBytes", Integer.toString(totalBytes));
        VideoPrecacheManager.dispatchEvent(owner, "onPrecacheEvent", hashMap);
    }
}
