/*
 * Base for coroutine dispatchers that act as the context's ContinuationInterceptor element.
 * interceptContinuation wraps each continuation in a DispatchedContinuation bound to this
 * dispatcher, which subclasses then schedule through dispatch, and releaseInterceptedContinuation
 * later frees that wrapper's reusable continuation. get and minusKey resolve both the plain
 * ContinuationInterceptor key and polymorphic ContinuationKey lookups to this element.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.EmptyCoroutineContext

abstract class ContinuationDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    // releases the reusable continuation held by the dispatched continuation, if there is one
    override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // Assumes the continuation came from interceptContinuation; any other type throws
        // ClassCastException.
        val reusable = (continuation as DispatchedContinuation<*>)._reusableCancellableContinuation
        (reusable as? ReusableContinuation<*>)?.release()
    }

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    override fun <E : Element> get(key: CoroutineContext.Key<E>): E? {
        var k: CoroutineContext.Key<*> = key
        // Matches when k is this element's key or its base key is, and then k's own cast decides.
        // For example, get(ContinuationDispatcher.Key) returns this, because this.key is
        // ContinuationInterceptor.
        return if (k is ContinuationKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            if (this.key === k || k.baseKey === this.key) k.cast(this) as? E else null
        } else
        @Suppress("UNCHECKED_CAST")
        if (ContinuationInterceptor === key) this as E else null
    }

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Returning true by default sends every resumption through dispatch.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        var k: CoroutineContext.Key<*> = key
        return if (k is ContinuationKey<*,*>) {
            // Removes this element only when the key matches and its cast accepts this; otherwise
            // the context stays unchanged.
            if ((this.key === k || k.baseKey === this.key) && k.cast(this) != null) EmptyCoroutineContext else this
        } else {
            if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }
    }

    override fun toString(): String = "${javaClass.simpleName}@${hexAddress(this)}"

    companion object Key : ContinuationKey<ContinuationInterceptor, ContinuationDispatcher>(
        ContinuationInterceptor, { it as? ContinuationDispatcher })
}
