package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

public final class ApiResultBarrier {
    // Per-api messages passed with each result.
    public final ArrayMap<ApiKey<?>, String> errorMessages = new ArrayMap();
    // Completed once every api has responded.
    public final TaskCompletionHolder<Map<ApiKey<?>, String>> resultTask =
            new TaskCompletionHolder();
    // Determines if a failure result has been received during the execution process.
    public boolean hasErrors = false;
    /**
     * Keyed by api. The whole map goes into ApiException when any result failed.
     */
    public final ArrayMap<ApiKey<?>, ConnectionResult> results = new ArrayMap<>();
    // Number of apis that have not yet responded.
    public int pendingCount;

    public ApiResultBarrier(Iterable<? extends ApiClient<?>> clients) {
        // One empty entry per client; the key itself is left null.
        int count = 0;
        for (ApiClient<?> client : clients) {
            this.results.put(null, null);
            count++;
        }

        // Set the count of pending responses.
        this.pendingCount = count;
    }

    /**
     * Each call counts down once. The task settles only when the count reaches exactly zero: it
     * fails if any result failed, otherwise it completes with the message map.
     */
    public final void onResult(ApiKey<?> key, ConnectionResult apiError,
                               String errorMessage) {
        this.results.put(key, apiError);
        this.errorMessages.put(key, errorMessage);
        this.pendingCount--;
        // Once set, hasErrors is never cleared, so one failing result fails the whole barrier.
        if (!apiError.b()) {
            this.hasErrors = true;
        }

        // We have completed all of the requests.
        if (this.pendingCount == 0) {
            if (this.hasErrors) {
                ApiException apiException = new ApiException(this.results);
                resultTask.task.setException(apiException);
            } else {
                resultTask.task.setResult(errorMessages);
            }
        }
    }
}
