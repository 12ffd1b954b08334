/*
 * Runs a suspend block under a time limit and returns null when this call's own timeout fires.
 * runWithTimeoutOrNull wraps the caller's continuation in a TimeoutCoroutine and passes it to
 * runUndispatched. runUndispatched schedules the timeout, starts the block on the current thread
 * without dispatch, and returns either an immediate result or COROUTINE_SUSPENDED. Timeout
 * exceptions from other, nested timeouts are rethrown.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

suspend fun <T> runWithTimeoutOrNull(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? {
  // A zero or negative limit returns null without running the block.
  if (timeMillis <= 0L) return null
  var coroutine: TimeoutCoroutine<T?, T>? = null
  try {
    return suspendCoroutineUninterceptedOrReturn { uCont ->
      TimeoutCoroutine<T?, T>(timeMillis, uCont).let { c ->
        coroutine = c
        runUndispatched(c, block)
      }
    }
  } catch (e: TimeoutException) {
    // Only a timeout raised by this call's own coroutine yields null; any other is rethrown
    return if (e.owner === coroutine) null else throw e
  }
}

fun <U, T : U> runUndispatched(
    coroutine: TimeoutCoroutine<U, T>,
    block: suspend CoroutineScope.() -> T
): Any? {
  // The timeout is scheduled on the continuation's interceptor when it implements Delay, or
  // otherwise on DefaultExecutor, and the handle is disposed when the coroutine completes.
  coroutine.invokeOnCompletion(DisposeOnCompletion(coroutine,
      (coroutine.cont.context[ContinuationInterceptor] as? Delay ?: DefaultExecutor)
          .invokeOnTimeout(coroutine.time, coroutine)))
  coroutine.startTimeout()

  val result = try {
    block.startCoroutineUninterceptedOrReturn(coroutine, coroutine)
  } catch (e: Throwable) {
    FailedResult(e)
  }
  // A suspended block delivers its result later through the coroutine.
  if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
  val afterCompletion = coroutine.afterCompletion(result)
  // Completion still pending also means the caller suspends.
  if (afterCompletion === ResultWrapper.COMPLETING_PENDING) return COROUTINE_SUSPENDED
  if (afterCompletion is FailedResult) {
    val exception = afterCompletion.cause
    // A failure other than this coroutine's own timeout is rethrown, with its stack recovered when
    // that is enabled.
    if (exception !is TimeoutException || exception.owner !== coroutine) {
      val cont = coroutine.cont
      throw if (RECOVER_STACK_TRACES && cont is CoroutineStackFrame) recoverFromStackFrame(exception, cont) else exception
    }
    // When the block failed and the coroutine also timed out, the block's own cause wins;
    // otherwise the block's result is returned.
    if (result is FailedResult) {
      val cause = result.cause
      val cont = coroutine.cont
      throw if (RECOVER_STACK_TRACES && cont is CoroutineStackFrame) recoverFromStackFrame(cause, cont) else cause
    }
    return result
  }
  return ResultWrapper.unwrap(afterCompletion)
}
