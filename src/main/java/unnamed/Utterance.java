/*
 * Holds one spoken piece of a section: the text joined from the tokens between two cursors, an
 * associated file, a MediaPlayer and a volatile state. The text is built once in the constructor.
 * release resets the state to IDLE and frees the player, and deleteFile calls release before
 * deleting the file.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.media.MediaPlayer;

import kotlin.text.StringsKt;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class Utterance {

	public final String utteranceId;

	public final String text;

	public final SectionCursor cursorStart;

	public final SectionCursor cursorEnd;

	public final File file;

	/**
	 * release sets this to null before stopping and freeing the old player.
	 */
	public volatile MediaPlayer mediaPlayer;

	public enum State {
		IDLE,
		TTS_SYNTHESIZING,
		TTS_SYNTHESIZED,
		TTS_PLAYING,
		TTS_PLAYED,
		PLAYER_PREPARING,
		PLAYER_PREPARED,
		PLAYER_PLAYING;
	}

	public volatile State state;
	
	public Utterance(SectionCursor cursorStart, SectionCursor cursorEnd, String utteranceId, File file) {
		Intrinsics.checkNotNullParameter(cursorStart, "cursorStart");
		Intrinsics.checkNotNullParameter(cursorEnd, "cursorEnd");
		Intrinsics.checkNotNullParameter(utteranceId, "utteranceId");
		Intrinsics.checkNotNullParameter(file, "file");
			
			
		this.cursorStart = cursorStart;
		this.cursorEnd = cursorEnd;
		this.utteranceId = utteranceId;
		this.file = file;
		this.state = State.IDLE;

		SectionCursor start = this.cursorStart, end = this.cursorEnd;

		// Joins the texts of the tokens from the start cursor up to the end cursor
		StringBuilder sb = new StringBuilder();
		Section section = start.section;
		int index = start.tokenId;
		// Reading starts at start.tokenId and stops after end.tokenId or the section's last token,
		// whichever comes first. A start beyond the last index gives empty text, and only the
		// start cursor's section is read.
		int count = section.lastIndex();

		if (index <= count) {
			while (true) {
				Token t = section.tokenAt(index);
				if (t instanceof TextToken) {
					// Text tokens are joined with single spaces.
					if (sb.length() > 0) {
						sb.append(' ');
					}
					sb.append(t.toString());
					Intrinsics.checkNotNullExpressionValue(sb, "sb.append(t.toString())");
				} else if (t instanceof ImageToken) {
					final String text = ((ImageToken) t).alt;
					// Image alt text counts only if it is non-blank after trimming.
					String trimmed = (text != null) ? StringsKt.trim(text).toString() : null;
					if (trimmed != null && trimmed.length() != 0) {
						// A period is added when the text so far ends in a letter or digit. For
						// example, "a cat" followed by alt "Dog" gives "a cat. Dog."
						if (!StringsKt.isBlank(sb)) {
							char last = StringsKt.last(sb);
							if (Character.isLetterOrDigit(last)) {
								sb.append('.');
							}
							sb.append(' ');
						}
						sb.append(trimmed);
						char ch = StringsKt.last(sb);
						if (Character.isLetterOrDigit(ch)) {
							sb.append('.');
						}
					}
				}

				if (index >= end.tokenId || index == count) {
					break;
				}
				index++;
			}
		}

		String s = sb.toString();
		Intrinsics.checkNotNullExpressionValue(s, "sb.toString()");

		this.text = s;
	}

	public final void setState(State value) {
		Intrinsics.checkNotNullParameter(value, "value");

		this.state = value;
	}

	public final void deleteFile() {
		// Releases the player and resets the state to IDLE before the file is deleted.
		release();
		this.file.delete();
	}

	@Override
	public String toString() {
		StringBuilder sb = StringBuilders.create("Utterance#").append(this.utteranceId).append(' ').append(this.state).append(": ").append(this.text);
		return sb.toString();
	}

	public final void release() {
		// The state drops to IDLE even when there is no player.
		setState(Utterance.State.IDLE);
		MediaPlayer tmp;
		if ((tmp = this.mediaPlayer) != null) {
			// The field is cleared before any player call, so it is null even if stop, reset or
			// release throws. Any such Throwable is logged, not rethrown.
			this.mediaPlayer = null;
			try {
				// stop is called only while the player is playing; reset and release always run.
				if(tmp.isPlaying()) {
					tmp.stop();
				}
				tmp.reset();
				tmp.release();
			}
			catch (Throwable e) {
				Logger.logError("MediaPlayer release error: ", e, "UtteranceQueueItem", e);
			}
		}
	}
}
