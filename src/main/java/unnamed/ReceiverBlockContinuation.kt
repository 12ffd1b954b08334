package unnamed

// Runs a (receiver, continuation) block as a single coroutine step bound to the given context.
class ReceiverBlockContinuation(
	originalCompletion: Continuation<Any?>,
	originalContext: CoroutineContext,
	completion: Continuation<Any?>,
	context: CoroutineContext,
	@JvmField val block: (Any?, Continuation<Any?>) -> Any?,
	@JvmField val receiver: Any?
) : ContinuationImpl(completion, context) {
	/**
	 * 0 means the block has not run, 1 means it is awaiting the block's result, and 2 means it is
	 * complete. A third resume throws.
	 */
	@JvmField var label = 0

	/**
	 * The block runs once in the given context, and the next resume passes through its result or
	 * failure.
	 */
	override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
		0 -> {
			label = 1
			result.getOrThrow()
			block(receiver, this)
		}
		1 -> {
			label = 2
			result.getOrThrow()
		}
		else -> throw IllegalStateException("This coroutine had already completed")
	}
}
