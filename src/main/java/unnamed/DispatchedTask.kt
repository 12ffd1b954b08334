/*
 * Defines a scheduler task that resumes a coroutine continuation with a state supplied by the
 * subclass. run unwraps the DispatchedContinuation and installs its thread context. It resumes
 * with a failure when the state is CompletedExceptionally or when a cancellable mode finds the Job
 * inactive, and otherwise with castResult(state). Any throwable from this machinery, together with
 * any from taskContext.afterTask, goes to handleFatalException, which reports them to the
 * context's exception handler.
 */
package unnamed

abstract class DispatchedTask<in T>(
	@JvmField var resumeMode: Int
) : SchedulerTask() {
	abstract fun getContinuation(): Continuation<T>
	abstract fun takeState(): Any?
	@Suppress("UNCHECKED_CAST")
	open fun <T> castResult(state: Any?): T = state as T
	open fun onCompletion(state: Any?, cause: Throwable?) {}
	fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
		// Does nothing when neither step failed. When both failed, the afterTask error is
		// suppressed into the first so a single error carries both.
		if (exception == null && finallyException == null) return
		if (exception != null && finallyException != null) {
			exception.addSuppressed(finallyException)
		}
		val cause = exception ?: finallyException
		val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
			"Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
		handleCoroutineException(getContinuation().context, reason)
	}
	final override fun run() {
		val taskContext = this.taskContext
		var fatalException: Throwable? = null
		try {
			@Suppress("UNCHECKED_CAST")
			val delegate = getContinuation() as DispatchedContinuation<T>
			val continuation = delegate.continuation
			val context = continuation.context
			val state = takeState() // NOTE: Must take state in any case, even if cancelled
			val oldValue = updateThreadContext(context, delegate.countOrElement)
			try {
				val exception = (state as? CompletedExceptionally)?.cause
				val job = if (resumeMode.isCancellableMode) context[Job] else null
				// Cancellation only replaces a successful state. An exceptional state is delivered
				// as it is, even if the job is no longer active.
				if (exception == null && job != null && !job.isActive) {
					val cause = job.getCancellationException()
					onCompletion(state, cause)
					continuation.resumeWith(Result.failure(
						if (RECOVER_STACK_TRACES && continuation is CoroutineStackFrame) recoverFromStackFrame(cause, continuation)
						else cause))
				} else {
					if (exception != null) {
						continuation.resumeWith(Result.failure(exception))
					} else {
						continuation.resumeWith(Result.success(castResult(state)))
					}
				}
			} finally {
				restoreThreadContext(context, oldValue)
			}
		} catch (e: Throwable) {
			fatalException = e
		} finally {
			// runCatching keeps an afterTask failure from replacing an earlier fatal exception.
			val result = runCatching { taskContext.afterTask() }
			handleFatalException(fatalException, result.exceptionOrNull())
		}
	}
}
