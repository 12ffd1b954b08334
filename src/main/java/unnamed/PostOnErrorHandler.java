package unnamed;

/**
 * ErrorListener that posts a Runnable to the associated Handler when an error occurs.
 */
public final class PostOnErrorHandler implements ErrorListener {
  public final HandlerHolder owner;
  public final Runnable task;

  public PostOnErrorHandler(HandlerHolder listener, Runnable runnable) {
    this.owner = listener;
    this.task = runnable;
  }

  /**
   * The Throwable is ignored, and every error posts the same task to the owner's handler.
   */
  @Override public final void onError(Throwable t) {
    owner.handler.post(task);
  }
}
