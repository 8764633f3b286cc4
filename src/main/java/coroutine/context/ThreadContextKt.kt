package coroutine.context

import com.google.android.gms.internal.measurement.k4_2
import kotlin.coroutines.CoroutineContext
import v4.ThreadContextElement

@JvmField
val NO_THREAD_ELEMENTS = k4_2("NO_THREAD_ELEMENTS", 4)

// Yields 0 when there is no thread element, the element itself when there is one, else their count
@JvmField
val countElements = { count: Any?, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        // The count starts at 0, so the first thread element replaces it with the element itself.
        // On the second, the cast fails and c falls back to 1, giving 2.
        val c = (count as? Int) ?: 1
        if (c == 0) element else c + 1
    } else count
}

@JvmField
val findThreadElement = { found: ThreadContextElement<*>?, element: CoroutineContext.Element ->
    found ?: (element as? ThreadContextElement<*>)
}

@JvmField
val appendState = { state: ThreadState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) {
        val threadElement = element as ThreadContextElement<Any?>
        val value = threadElement.updateThreadContext(state.context)
        val index = state.i
        // values and elements share one index. Restore walks that index backwards, so both arrays
        // must be sized to the element count.
        state.values[index] = value
        state.i = index + 1
        state.elements[index] = threadElement
    }
    state
}

fun restoreThreadContext(context: CoroutineContext, state: Any?) {
    // The sentinel means update touched no thread state, so there is nothing to undo.
    if (state === NO_THREAD_ELEMENTS) return
    if (state is ThreadState) {
        // Restore in the reverse order of the update
        for (index in state.elements.size - 1 downTo 0) {
            state.elements[index]!!.restoreThreadContext(context, state.values[index])
        }
        return
    }
    // With one element, state is that element's own saved value, so the element is found again and
    // handed it back.
    val threadElement =
        context.fold<ThreadContextElement<*>?>(null, findThreadElement) as ThreadContextElement<Any?>
    threadElement.restoreThreadContext(context, state)
}

fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState skips the counting fold and reuses an earlier count or single element.
    val state = oldState ?: context.fold<Any?>(0, countElements)!!
    return when {
        state === 0 -> NO_THREAD_ELEMENTS
        state is Int ->
            context.fold(ThreadState(context, (state as Int)), appendState)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}
