/*
 * Abstract base for text-to-speech utterance progress callbacks; the annotation suppresses new-API
 * lint warnings.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.speech.tts.UtteranceProgressListener;

@SuppressLint({"NewApi"})
public abstract class SpeechProgressListener extends UtteranceProgressListener {
    public SpeechProgressListener() {
    }
}
