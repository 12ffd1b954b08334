/*
 * Callback contract for playback transitions: play, pause, stop, seek and release.
 */
package unnamed;

public interface PlaybackListener {

	void onPlay();

	void onPause();

	void onStop();

	void onSeek();

	void onRelease();
}
