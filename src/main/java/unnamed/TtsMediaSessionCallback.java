/*
 * Bridges MediaSessionCompat callbacks to a TtsWorker held through a WeakReference. Transport
 * callbacks log the event and pass a fixed integer code to the worker's handleMediaKey,
 * media-button intents go to handleMediaButtonIntent, and the remaining callbacks only log their
 * arguments. When the worker has already been garbage-collected, nothing is forwarded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.ref.WeakReference;

@SuppressLint("InlinedApi")
public final class TtsMediaSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Weak, so this callback alone does not keep the worker reachable; each handler fetches it
     * again and treats null as gone.
     */
    public final WeakReference<TtsWorker> ttsWorkerRef;

    public TtsMediaSessionCallback(TtsWorker worker) {
        this.ttsWorkerRef = new WeakReference<>(worker);
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {

        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onMediaButtonEvent");
        TtsWorker worker = this.ttsWorkerRef.get();
        // Short-circuit: when the worker exists and returns true, the base class is skipped; when
        // the worker is null or returns false, the base implementation handles the intent and its
        // result is returned.
        return (worker != null && worker.handleMediaButtonIntent(mediaButtonEvent)) || super.onMediaButtonEvent(mediaButtonEvent);

    }

    @Override
    public void onFastForward() {

        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onFastForward");
        TtsWorker worker = this.ttsWorkerRef.get();
        // With a collected worker the event is simply dropped; unlike onMediaButtonEvent, there is
        // no fallback to the base class, and every other transport handler below follows this
        // pattern.
        if (worker != null) worker.handleMediaKey(90);

    }

    @Override
    public void onPause() {
        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onPause");
        TtsWorker worker = this.ttsWorkerRef.get();
        if (worker != null) worker.handleMediaKey(127);

    }

    @Override
    public void onPlay() {
        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onPlay");
        TtsWorker worker = this.ttsWorkerRef.get();
        if (worker != null) worker.handleMediaKey(126);

    }

    @Override
    public void onPrepare() {

        // Prepare requests are only logged; the worker is never contacted.
        AppLog.logMessage("TtsMediaSessionCallback", "onPrepare");

    }

    @Override
    public void onRewind() {

        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onRewind");
        TtsWorker worker = this.ttsWorkerRef.get();
        if (worker != null) worker.handleMediaKey(89);

    }

    @Override
    public void onSkipToNext() {

        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onSkipToNext");
        TtsWorker worker = this.ttsWorkerRef.get();
        if (worker != null) worker.handleMediaKey(272);

    }

    @Override
    public void onSkipToPrevious() {

        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onSkipToPrevious");
        TtsWorker worker = this.ttsWorkerRef.get();
        if (worker != null) worker.handleMediaKey(273);

    }

    @Override
    public void onStop() {

        AppLog.logText("TtsMediaSessionCallback", (CharSequence) "onStop");
        TtsWorker worker = this.ttsWorkerRef.get();
        if (worker != null) worker.handleMediaKey(86);

    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {

        // From here down, each handler except the one-argument onSetRating writes a log line with
        // its arguments and does nothing else.
        AppLog.logMessage("TtsMediaSessionCallback", "onPlayFromMediaId // mediaId=" + mediaId + " / extras=" + extras);

    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {

        AppLog.logMessage("TtsMediaSessionCallback", "onPlayFromSearch // query=" + query + " / extras=" + extras);

    }

    @Override
    public void onSetPlaybackSpeed(float speed) {

        AppLog.logMessage("TtsMediaSessionCallback", "onSetPlaybackSpeed // speed=" + speed);

    }

    @Override
    public void onSetShuffleMode(int shuffleMode) {

        AppLog.logMessage("TtsMediaSessionCallback", "onSetShuffleMode // shuffleMode=" + shuffleMode);

    }

    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {

        // No result is ever delivered to cb, so a caller waiting on it receives nothing from this
        // handler.
        AppLog.logMessage("TtsMediaSessionCallback", "onCommand: // command=" + command + " / extras=" + extras + " / cb=" + cb);

    }

    @Override
    public void onSkipToQueueItem(long id) {

        AppLog.logMessage("TtsMediaSessionCallback", "onSkipToQueueItem // id=" + id);

    }

    @Override
    public void onCustomAction(String action, Bundle extras) {

        AppLog.logMessage("TtsMediaSessionCallback", "onCustomAction // action=" + action + " / extras=" + extras);

    }

    @Override
    public void onSetRepeatMode(int repeatMode) {

        AppLog.logMessage("TtsMediaSessionCallback", "onSetRepeatMode // repeatMode=" + repeatMode);

    }

    @Override
    public void onSeekTo(long pos) {

        AppLog.logMessage("TtsMediaSessionCallback", "onSeekTo // pos=" + pos);

    }

    @Override
    public void onSetRating(RatingCompat rating) {

        // Routes the one-argument form to the two-argument one with null extras, so both produce
        // the same log format, showing extras=null for this path.
        onSetRating(rating, null);

    }

    @Override
    public void onSetRating(RatingCompat rating, Bundle extras) {

        AppLog.logMessage("TtsMediaSessionCallback", "onSetRating // rating=" + rating + "  // extras=" + extras);

    }

}
