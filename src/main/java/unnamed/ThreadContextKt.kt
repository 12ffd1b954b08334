package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol

private val ZERO_MARKER: Symbol = Symbol("ZERO")

/**
 * Folded from 0: no thread context element leaves 0, a single one leaves that element, and each
 * further one counts up. Three elements give 0, element, 2, 3.
 */
private val COUNT_FOLDER = { countOrElement: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        // A single element is kept as it is; with more of them only their count is kept
        val count = countOrElement as? Int ?: 1
        if (count == 0) element else count + 1
    } else {
        countOrElement // found an element, but not thread context element => keep looking
    }
}
                      

/**
 * Finds the first element that implements ThreadContextElement interface,
 * so that its [ThreadContextElement.restoreThreadContext] can be called.
 */
private val FIND_FIRST_FOLDER = { element: ThreadContextElement<*>?, acc: CoroutineContext.Element ->
        element ?: acc as? ThreadContextElement<*>
}
                            

private val UPDATE_FOLDER = { state: ThreadState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        state.a[state.b++] = element.updateThreadContext(state.c) // update and remember old value for thread
    }
    state
}
                         

private val RESTORE_FOLDER = { state: ThreadState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        (element as ThreadContextElement<Any?>).restoreThreadContext(state.c, state.a[state.b++])
    }
    state
}
                          

private fun countElements(context: CoroutineContext): Any =
    context.fold(0, COUNT_FOLDER)!!
                               

internal fun prepareState(context: CoroutineContext, oldState: Any?): Any? {
    // A count or element already in oldState is reused, which skips the counting fold.
    val state = oldState ?: countElements(context)
    // ZERO_MARKER tells restoreState there is nothing to undo.
    return if (state == 0) ZERO_MARKER
    else if (state is Int) context.fold(ThreadState(context, state), UPDATE_FOLDER)
    else (state as ThreadContextElement<Any?>).updateThreadContext(context)
}
                                        

internal fun restoreState(context: CoroutineContext, state: Any?) {
    if (state === ZERO_MARKER) return
    if (state is ThreadState) {
        // Reset to 0 so RESTORE_FOLDER reads state.a from the first slot, in the same fold order
        // UPDATE_FOLDER wrote it.
        state.b = 0
        context.fold(state, RESTORE_FOLDER)
    } else {
        // With a single element, state is the value its updateThreadContext returned, so that
        // element is found again to restore it.
        return (context.fold(null, FIND_FIRST_FOLDER) as ThreadContextElement<Any?>).restoreThreadContext(context, state)
    }
}
