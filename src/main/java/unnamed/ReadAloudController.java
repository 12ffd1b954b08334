/*
 * Drives a timed word-by-word reading display over the sections a DataProvider supplies, moving a
 * SectionCursor one token at a time. The constructor picks the starting cursor from saved
 * progress, samples sections across the visible range to calibrate duration estimates, publishes a
 * first state and subscribes two observers to preferences. start marks the controller running,
 * keeps the screen on and hands the first step to the timer; access$advance then moves the cursor,
 * publishes a WordViewData through uiState and schedules the next step with a delay from
 * computeDelay. pause, reset and close stop the timer and the sequencer, and only close detaches
 * the preference observers. The cursor, runningState, the active and ended flags and the two
 * speeds are shared by all of these steps.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ReadAloudController implements Closeable {

  public final DataProvider provider;
  public SectionCursor cursor;
  public final LiveEvent<Boolean> runningState;
  public final LiveEvent<WordViewData> uiState;
  public final Timer timer;
  public final ClipboardCallback<Object> visibilityObserver;
  public final ClipboardCallback<Object> progressObserver;
  /**
   * Set by start and cleared by the first advance step; while it is set, textLines shows the word
   * whole, without hyphenation.
   */
  public boolean active;
  /**
   * Set by start; when true, computeDelay ramps from 0.6 of the maximum speed and scales the
   * interval by token duration, otherwise it ramps from 0.5 and lengthens the interval.
   */
  public boolean ended;
  /**
   * Speeds in words per minute, since computeDelay turns currentSpeed into 60000 / speed
   * milliseconds; baseSpeed is where the current acceleration ramp began.
   */
  public float baseSpeed;
  public float currentSpeed;
  /**
   * Per-character duration: 0.21 until the constructor replaces it with a blend of the sampled
   * mean and median.
   */
  public float averageDuration;
  /**
   * Estimated duration units per word, from the sampled sections; time left uses it for the
   * sections after the current one, which are known only by their source lengths.
   */
  public float wordFactor = 1.0F;
  /**
   * Started by start and stopped by clearKeepScreenOn, so it runs from start until pause or close.
   */
  public final Sequencer sequencer;

  public ReadAloudController(DataProvider provider, ReaderEntry progress) {

    super();

    this.runningState = CommonUtils.createLiveEvent(false);
    this.uiState = CommonUtils.createLiveEvent(WordViewData.DEFAULT);
    this.timer = new Timer(true, 0, 2);
    this.visibilityObserver = new ReadAloudController.Observer<Object>(0, this);
    this.progressObserver = new ReadAloudController.Observer<Object>(1, this);
    this.averageDuration = 0.21F;
    this.sequencer = new Sequencer("Sequencer", 536870922, 3600000L, false, 8);
    this.provider = provider;

    // With no offset and zero percent, reading begins at the provider's first visible cursor, and
    // accessing that property throws if it was never set; any other progress is mapped to a cursor
    // by the provider.
    if (!progress.hasOffset() && progress.getPercent() == 0.0) {
      SectionCursor firstCursor = this.provider.firstVisibleCursor;
      if (firstCursor == null) {
        Intrinsics.throwUninitializedPropertyAccessException("firstVisibleCursor");
        throw null;
      }
      this.cursor = firstCursor;
    } else {
      this.cursor = this.provider.getCursorForProgress(progress);
    }

    // The sampling step is one hundredth of the visible span, at least 1. Example: positions 0 to
    // 450 give pageCount 450 and advanceBy 4, so roughly every fourth section is sampled.
    int pageCount = this.provider.getLastVisiblePosition() - this.provider.getFirstVisiblePosition();
    if (pageCount > 0) {
      int advanceBy = Math.max(pageCount / 100, 1);
      ArrayList durations = new ArrayList<>(102);
      float sampledDuration = 0.0F;
      int sampledWords = 0;
      int position = this.provider.getFirstVisiblePosition();

      while (position <= this.provider.getLastVisiblePosition()) {
        SectionCursor original = this.provider.getCachedCursor(position, false);
        // Sampling ends at the first position with no cached cursor, so the statistics may cover
        // only part of the range.
        if (original == null) {
          break;
        }

        float duration = this.estimateDuration(original.section, 0);
        durations.add(duration / original.section.text.length());
        sampledDuration += duration;
        sampledWords += original.section.node.total;
        // The next position counts from the returned cursor's sectionId, not from the requested
        // position.
        position = original.sectionId + advanceBy;
      }

      // Example: sampled durations totalling 120 over 100 words give a wordFactor of 1.2; with no
      // words sampled it stays 1.0.
      if (sampledWords > 0) {
        this.wordFactor = sampledDuration / sampledWords;
      }
      if (!durations.isEmpty()) {
        // Sorting puts the median at index (size - 1) / 2, the lower middle for even sizes: with 4
        // entries it is index 1.
        CollectionsKt.sort(durations);
        Intrinsics.checkNotNullParameter((Iterable) durations, "$this$average");
        double sum = 0.0D;
        int countDouble = 0;

        Float element;
        for (Iterator iterator = durations.iterator(); iterator.hasNext(); sum += (double) element) {
          element = (Float) iterator.next();
          ++countDouble;
          if (countDouble < 0) {
            throw new ArithmeticException("Count overflow has happened.");
          }
        }

        // The count is at least 1 because the list is non-empty. Example: mean 0.25 and median
        // 0.20 give (0.25 + 0.20 * 4) / 5 = 0.21.
        float average = (float) (countDouble == 0 ? Double.NaN : sum / (double) countDouble);
        // Weighted blend of the mean and the median
        this.averageDuration = (average + (float) durations.get((durations.size() - 1) / 2) * 4.0F) / 5.0F;
      }
    }

    // The first state is published before observers attach, so they never see the constructor's
    // initial blank display.
    this.publishState();

    // observeForever holds these observers until close removes them.
    AppRegistry.getImageConfig().hyphenationPref.observeForever(this.visibilityObserver);
    AppRegistry.getImageConfig().sequelPref.observeForever(this.progressObserver);
  }

  /**
   * Bit 0 of mask forces advance to false. The call does nothing while the controller is already
   * running.
   */
  public static void start(ReadAloudController controller, boolean advance, int mask) {
    if ((mask & 1) != 0) advance = false;
    if (!CommonUtils.getBooleanValue(controller.runningState)) {
      controller.runningState.setValue(true);

      //Keep Screen on
      Activity activity = AppContext.getActivity();
      if (activity != null) {
        Window window = activity.getWindow();
        if (window != null) {
          window.addFlags(128);
        }
      }

      controller.sequencer.start();

      controller.active = true;
      // A zero currentSpeed makes the next computeDelay restart acceleration from its base speed.
      controller.ended = true;
      controller.currentSpeed = 0.0F;

      // If there is no next token, the cursor stays put and nothing is published.
      if (advance) {
        SectionCursor newCursor = DataProvider.moveByCount$default(controller.provider, controller.cursor, 1, false, 4);
        if (newCursor != null) {
          controller.cursor = newCursor;
          controller.publishState();
        }
      } else {
        controller.publishState();
      }

      // The first step runs after a fixed 500 ms.
      controller.timer.schedule(500L, new ResetTask(controller));
    }
  }

  @Override
  public void close() {

    // Detaches the constructor's observers, blanks the display and marks the controller stopped;
    // the timer is released rather than only cancelled.
    AppRegistry.getImageConfig().hyphenationPref.removeObserver(this.visibilityObserver);
    AppRegistry.getImageConfig().sequelPref.removeObserver(this.progressObserver);
    this.uiState.setValue(WordViewData.DEFAULT);
    this.runningState.setValue(false);
    this.timer.release();
    this.clearKeepScreenOn();
  }

  /**
   * Pauses, then moves to the provider's previous match for the cursor, falling back to the last
   * visible cursor when there is none.
   */
  public final void reset() {
    this.pause();

    SectionCursor newCursor = this.provider.findPreviousMatch(this.cursor);
    if (newCursor == null) {
      newCursor = this.provider.getLastVisibleCursor();
    }

    this.cursor = newCursor;
    this.publishState();
  }

  /**
   * Does nothing when not running. Because runningState is cleared before publishState, the
   * republished word has no preview and no hyphenation.
   */
  public final void pause() {
    if (!CommonUtils.getBooleanValue(this.runningState)) {
      return;
    }
    this.runningState.setValue(false);
    this.timer.cancel();

    this.publishState();
    this.clearKeepScreenOn();
  }

  /**
   * Builds the display for the current cursor; the preview text is filled only while running with
   * the sequel preference on and a text token shown.
   */
  public final void publishState() {
    final SectionCursor cursor = this.cursor;
    final Token current = cursor.token;
    boolean showNext = CommonUtils.getBooleanValue(this.runningState) && AppRegistry.getImageConfig().isSequel() && current instanceof TextToken;

    StringBuilder preNextLabel = new StringBuilder();
    final StringBuilder nextLabel = new StringBuilder();
    // The preview gathers following text tokens. It stops at a sentence end, at 100 characters, at
    // a non-text token, or at the last index; indices run up to lastIndex inclusive.
    if (showNext && cursor.tokenId < cursor.section.lastIndex() && !current.isSentenceEnd()) {
      int index = cursor.tokenId + 1;
      int count = cursor.section.lastIndex();

      // Example: at "The" in "The cat sat. Then", the preview becomes "cat sat." and stops at the
      // sentence end.
      if (index <= count) {
        while (true) {
          Token nextToken = cursor.section.tokenAt(index);
          if (!(nextToken instanceof TextToken)) {
            nextToken = null;
          }

          TextToken nextText = (TextToken)nextToken;
          if (nextText == null) {
            break;
          }

          if (nextLabel.length() > 0) {
            nextLabel.append(' ');
          }

          nextLabel.append(nextText.toString());
          if (nextText.isSentenceEnd() || nextLabel.length() >= 100 || index == count) {
            break;
          }

          ++index;
        }
      }
    }

    // The display opens at line position 0.
    this.uiState.setValue(new WordViewData(cursor, this.textLines(current), 0, preNextLabel, nextLabel));
  }

  /**
   * Also stops the sequencer, so pause and close both end it here.
   */
  public final void clearKeepScreenOn() {

    //Remove Keep Screen on
    Activity activity = AppContext.getActivity();
    if (activity != null) {
      Window window = activity.getWindow();
      if (window != null) {
        window.clearFlags(128);
      }
    }

    this.sequencer.stop();
  }

  /**
   * Returns hyphenated parts only while running, past the first step and with SR_hyphenation on;
   * otherwise the token text alone, and an empty list for a non-text or null token.
   */
  public final List<String> textLines(Token token) {

    List<String> lines;
    if (token != null && token instanceof TextToken) {
      lines = CommonUtils.getBooleanValue(this.runningState) && !this.active && AppRegistry.getImageConfig().getBoolean("SR_hyphenation", true) ? ((TextToken)token).hyphenate() : CollectionsKt.listOf(token.toString());
    } else {
      lines = EmptyList.INSTANCE;
    }

    return lines;
  }

  /**
   * Returns the milliseconds to show the next word, updating the speed ramp as a side effect, so
   * each call advances acceleration by one step.
   */
  public final long computeDelay(float second) {

    boolean gradualAccel = AppRegistry.getImageConfig().getBoolean("SR_gradualAccel", true);
    float maxSpeed = AppRegistry.getImageConfig().getSpeed();

    if (gradualAccel && this.currentSpeed < maxSpeed && baseSpeed < maxSpeed) {
      // The step shrinks as speed nears maximum: 50 when current equals base, 12.5 at maximum.
      // Example: max 300, base 180, current 230 gives sin(pi/2 * 50/120) ≈ 0.609, so about +17.7.
      if (this.currentSpeed > 0) {
        this.currentSpeed = this.currentSpeed + 50.0F / (3.0F * (float)Math.sin((currentSpeed - baseSpeed) * Math.PI / 2.0D / (maxSpeed - baseSpeed)) + 1.0F);
      } else {
        // From zero, the ramp starts at 0.6 or 0.5 of maximum: 180 or 150 for a maximum of 300.
        this.baseSpeed = this.currentSpeed = (ended ? 0.6F : 0.5F) * maxSpeed;
      }

      if (this.currentSpeed >= maxSpeed) {
        this.currentSpeed = maxSpeed;
      }
    } else {
      this.currentSpeed = maxSpeed;
    }

    // Keeps the base no higher than the maximum, for example after the speed setting is lowered.
    if (baseSpeed >= maxSpeed) {
      baseSpeed = maxSpeed;
    }

    // Example: 300 wpm gives 200 ms; if ended with smart slowing on, a duration of 1.5 gives 300
    // ms. If not ended, the interval grows by 4/3 with gradual acceleration and doubles without
    // it.
    float interval = 60000.0F / this.currentSpeed;
    if (gradualAccel && !this.ended) {
      interval /= 1.5F;
    }

    if (!this.ended) {
      interval *= 2.0F;
    } else if (AppRegistry.getImageConfig().getBoolean("SR_smartSlowing", true)) {
      interval *= second;
    }

    return (long) interval;
  }

  /**
   * Words left in the section from the given index on, in estimated duration units, so that
   * 60000 / wpm times the result is the reading time.
   */
  public final float countWords(Section section, int index) {
    return this.estimateDuration(section, index);
  }

  /**
   * Sums the estimated durations of the section's tokens from the given index on.
   */
  public final float estimateDuration(Section section, int index) {

    int startIndex = index;
    int count = section.lastIndex();
    float total = 0.0F;

    while (startIndex <= count) {

      Token token = section.tokenAt(startIndex);
      if (token instanceof TextToken) {

        total += ((TextToken)token).getDuration();
        // Sentence ends add 2.1 and non-text tokens count as 30. Example: durations 1.0 and 1.2
        // (sentence end), then an image, give 1.0 + 1.2 + 2.1 + 30 = 34.3; an index past lastIndex
        // gives 0.
        if (token.isSentenceEnd()) {
          total += 2.1F;
        }

      } else {
        total += 30.0F;
      }

      ++startIndex;
    }

    return total;
  }

  /**
   * Performs one reading step; each branch schedules the next task on the timer.
   */
  public static final void access$advance(ReadAloudController changeCallback) {

    final Token current = changeCallback.cursor.token;
    final Token next;
    final SectionCursor newCursor = DataProvider.moveByCount$default(changeCallback.provider, changeCallback.cursor, 1, false, 4);
    if (newCursor != null) {
      next = newCursor.token;
    } else {
      next = null;
    }

    // Clearing active lets textLines hyphenate from this step on.
    changeCallback.active = false;
    // At the end of the text, a follow-up task runs after 500 ms and the cursor stays.
    if (newCursor == null || next == null) {
      changeCallback.timer.schedule(500L, new DelayTask(0, changeCallback));
      return;
    }

    // A non-text next token goes to its own task with the new cursor; the cursor is not moved
    // here.
    if (!(next instanceof TextToken)) {
      changeCallback.timer.schedule(500L, new StartupTask(changeCallback, newCursor));
      return;
    }

    // After a text sentence end, one blank frame lasting a 2.1 duration is shown first and the
    // cursor waits, unless the display is already blank or SR_emptySentenceEnd is off.
    if (current.isSentenceEnd() && changeCallback.uiState.getValue() != WordViewData.DEFAULT && AppRegistry.getImageConfig().getBoolean("SR_emptySentenceEnd", true) && current instanceof TextToken) {

      changeCallback.uiState.setValue(WordViewData.DEFAULT);

      changeCallback.timer.schedule(changeCallback.computeDelay(2.1F), new DelayTask(1, changeCallback));
      return;
    }

    // The cursor must be moved before publishing so the new word is shown.
    changeCallback.cursor = newCursor;
    changeCallback.publishState();

    final long delay = changeCallback.computeDelay(((TextToken)next).getDuration());
    IntCounter onboardingCount = new IntCounter();
    onboardingCount.value = 0;
    // The delay serves as both first delay and period; the counter starts at 0 for the repeating
    // task.
    changeCallback.timer.schedule(delay, delay, new AdvanceTask(changeCallback, onboardingCount));
  }

  /**
   * One of the two preference observers, chosen by type; owner is cast to ReadAloudController, and
   * any type other than 0 or 1 makes onChanged throw.
   */
  public static final class Observer<T> implements ClipboardCallback<Object> {

    public final int type;
    public final Object owner;

    @Override
    public final void onChanged(Object value) {
      switch(this.type) {
        // Rebuilds the word's lines and clamps the position to the new last index: position 2 over
        // a single line becomes 0. A blank display is left alone.
        case 0: {
          final LiveEvent<WordViewData> uiState = ((ReadAloudController)this.owner).uiState;
          WordViewData uiValue = CommonUtils.getValue(uiState);
          if (uiValue != WordViewData.DEFAULT) {
            ReadAloudController controller = (ReadAloudController)this.owner;
            final List<String> note = controller.textLines(controller.cursor.token);
            uiState.setValue(WordViewData.copy(uiValue, null, note, Math.min(uiValue.position, CollectionsKt.getLastIndex(note)), null, null, 25));
          }
          return;
        }
        // Republishes so the preview appears or disappears, but only while a word is shown.
        case 1: {
          WordViewData uiValue = CommonUtils.getValue(((ReadAloudController)this.owner).uiState);
          if (uiValue != WordViewData.DEFAULT) {
            ((ReadAloudController)this.owner).publishState();
          }
          return;
        }

        default:
          throw null;
      }
    }

    public Observer(int type, Object owner) {
      this.type = type;
      this.owner = owner;
    }
  }
}
