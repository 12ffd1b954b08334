/*
 * Shortens a stack trace by dropping extra repeats of cycles of frames, and returns the input
 * array itself when nothing was dropped.
 */
package unnamed;

import java.util.HashMap;

public class RepeatingFrameCollapser implements StackTraceFilter {
    public final int maxRepeats;
    
    public RepeatingFrameCollapser(final int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }
    
    // Collapses repeated cycles of frames, keeping at most maxRepeats copies of each cycle.
    @Override
    public StackTraceElement[] filter(final StackTraceElement[] frames) {
        final int maxRepeats = this.maxRepeats;
        // lastIndex records where each frame was last seen at the start of a step. A match at i
        // proposes a cycle whose length is i minus that index.
        final HashMap<StackTraceElement, Integer> lastIndex = new HashMap<StackTraceElement, Integer>();
        final StackTraceElement[] collapsed = new StackTraceElement[frames.length];
        int size = 0;
        int repeats = 1;
        int last;
        for (int i = 0; i < frames.length; i = last + 1) {
            final StackTraceElement frame = frames[i];
            final Integer previous = lastIndex.get(frame);
            boolean repeated = false;
            if (previous != null) {
                final int start = previous;
                final int span = i - start;
                // The candidate cycle counts only if the next span frames exist and equal the span
                // frames that come before i.
                if (i + span <= frames.length) {
                    repeated = true;
                    for (int offset = 0; offset < span; ++offset) {
                        if (!frames[start + offset].equals(frames[i + offset])) {
                            repeated = false;
                            break;
                        }
                    }
                }
            }
            if (repeated) {
                final int cycle = i - previous;
                // repeats is reset only by a non-repeated frame, so consecutive repeated cycles
                // share one count. E.g. A B A B A B with maxRepeats 2: A and B are copied, the
                // first A B repeat is copied (repeats becomes 2), the second is skipped, giving A
                // B A B.
                if (repeats < maxRepeats) {
                    System.arraycopy(frames, i, collapsed, size, cycle);
                    size += cycle;
                    ++repeats;
                }
                last = i + (cycle - 1);
            }
            else {
                collapsed[size] = frames[i];
                ++size;
                last = i;
                repeats = 1;
            }
            lastIndex.put(frame, i);
        }
        final StackTraceElement[] result = new StackTraceElement[size];
        System.arraycopy(collapsed, 0, result, 0, size);
        // Empty input, or input with no dropped frames, returns the original array.
        if (size < frames.length) {
            return result;
        }
        return frames;
    }
}
