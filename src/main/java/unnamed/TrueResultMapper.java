package unnamed;

/**
 * A {@code Continuation2} that ignores its input and replaces it with a
 * completed task holding {@code true}.
 */
public class TrueResultMapper implements Continuation2 {
    /**
     * The owner is ignored, and the mapper keeps no state.
     */
    public TrueResultMapper(ContinuationOwner owner) {
    }

    @Override
    public Task2 apply(Object result) throws Exception {
        return TaskUtils.completed(true);
    }
}
