/*
 * Shortens a stack trace that is longer than maxFrames by keeping frames from the top and the
 * bottom and dropping the middle; shorter traces are returned unchanged.
 */
package unnamed;

public class StackTraceLimiter implements StackTraceFilter {

    public final int maxFrames;

    public StackTraceLimiter(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stack) {
        if (stack.length <= maxFrames) {
            return stack;
        }

        // With maxFrames 5 and a 12-frame stack, endCount is 3, so frames 0 to 2 and then 10 to 11
        // are kept.
        int leadingCount = (maxFrames / 2);
        int endCount = maxFrames - leadingCount;

        StackTraceElement[] frames = new StackTraceElement[maxFrames];

        System.arraycopy(stack, 0, frames, 0, endCount);
        System.arraycopy(stack, stack.length - leadingCount, frames, endCount, leadingCount);

        return frames;
    }

}
