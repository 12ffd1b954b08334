/*
 * Single shared thread pool exposed as an Executor. execute forwards each task to a
 * ThreadPoolExecutor with an unbounded queue and a handler that logs rejections.
 */
package unnamed;

import com.appodeal.ads.utils.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements Executor {
  public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
  public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * Between 2 and 4 threads: 8 processors give min(7, 4) = 4, and 2 processors give max(2, 1) = 2.
   */
  public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
  /**
   * With an unbounded queue, waiting tasks stay queued rather than adding threads beyond the core
   * size.
   */
  public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

  public final ThreadPoolExecutor pool;

  public static TaskExecutor instance = new TaskExecutor();

  public TaskExecutor() {
    BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
    RejectedExecutionHandler handler = new LoggingRejectionHandler();
    ThreadFactory threadFactory = new BoundedRejectionQueue(10);
    this.pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, KEEP_ALIVE_UNIT, blockingQueue, threadFactory, handler);
  }

  @Override
  public void execute(Runnable command) {
    pool.execute(command);
  }

  public static final class LoggingRejectionHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // A rejected task is logged, not thrown, so the caller of execute sees no failure.
        Log.log(new RejectedTaskException(StringBuilders.create("Task ").append(r.toString()).append(" rejected from ")
                .append(executor.toString()).toString()));
    }
  }
}
