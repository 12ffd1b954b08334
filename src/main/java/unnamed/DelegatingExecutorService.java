/*
 * Turns a plain Executor into an ExecutorService. AbstractExecutorService builds each task through
 * newTaskFor and passes it to execute, which runs it on the supplied executor, so this class owns
 * no threads of its own. Each submit variant returns the created task cast to FutureValue. The
 * lifecycle methods either throw UnsupportedOperationException or report that the service is not
 * shut down.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

/**
 * An {@link AbstractExecutorService} implementation which uses provided {@link Executor} and not
 * its own thread pool.
 */
public final class DelegatingExecutorService extends AbstractExecutorService implements PriorityExecutor {

  public final Executor executor;

  /**
   * The config argument is not stored.
   */
  public DelegatingExecutorService(Executor executor, ExecutorConfig config) {
    this.executor = executor;
  }

  public final FutureValue submitFuture(Callable callable) {
    return (FutureValue) super.submit(callable);
  }

  public final FutureValue submitFuture(Runnable runnable) {
    return (FutureValue) super.submit(runnable);
  }

  /**
   * Both newTaskFor overloads create a FutureTaskImpl. The FutureValue casts in the submit methods
   * succeed only if FutureTaskImpl is a FutureValue.
   */
  @Override public final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
    return new FutureTaskImpl<>(callable);
  }

  @Override public <T> Future<T> submit(Callable<T> task) {
    return (FutureValue) super.submit(task);
  }

  @Override public final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
    return new FutureTaskImpl<>(runnable, value);
  }

  @Override public <T> Future<T> submit(Runnable task, T result) {
    return (FutureValue) super.submit(task, result);
  }

  @Override public Future<?> submit(Runnable task) {
    return (FutureValue) super.submit(task);
  }

  @Override public final void execute(Runnable command) {
    executor.execute(command);
  }

  /**
   * Shutdown and awaitTermination throw, and isShutdown and isTerminated always return false. The
   * wrapped executor's lifetime is not controlled through this class.
   */
  @Override public final void shutdown() {
    throw new UnsupportedOperationException();
  }

  @Override public final List<Runnable> shutdownNow() {
    throw new UnsupportedOperationException();
  }

  @Override public final boolean isShutdown() {
    return false;
  }

  @Override public final boolean isTerminated() {
    return false;
  }

  @Override public final boolean awaitTermination(long timeout, TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

}
