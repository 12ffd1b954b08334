/*
 * Builds threads named from a fixed prefix plus a counter kept by this factory, so each factory
 * numbers its threads in creation order starting at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdWorkerThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;
    public final String namePrefix;

    public AdWorkerThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        counter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // For example, prefix "video" gives "AdWorker(video) #1" and then "#2"; getAndIncrement
        // keeps the numbers distinct across concurrent calls.
        return new Thread(runnable, "AdWorker(" + namePrefix + ") #" + counter.getAndIncrement());
    }
}
