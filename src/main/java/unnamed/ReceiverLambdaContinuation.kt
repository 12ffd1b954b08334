/*
 * Wraps a (receiver, continuation) block as a restricted continuation whose label moves from 0 to
 * 2. The first resume runs block, the second returns its result, and any later resume throws.
 */
package unnamed

// Runs a (receiver, continuation) block as a single restricted coroutine step.
class ReceiverLambdaContinuation(
	originalCompletion: Continuation<Any?>,
	completion: Continuation<Any?>,
	@JvmField val block: (Any?, Continuation<Any?>) -> Any?,
	@JvmField val receiver: Any?
) : RestrictedContinuationImpl(completion) {
	@JvmField var label = 0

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
