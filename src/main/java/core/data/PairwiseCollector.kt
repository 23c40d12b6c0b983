package core.data

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * With an initial value of null and upstream 1, 2, this emits (null, 1) and then (1, 2).
 */
@Suppress("UNCHECKED_CAST")
internal class PairwiseCollector(
    private val downstream: FlowCollector<Pair<Any?, Any?>>,
    private val previousHolder: Ref.ObjectRef<Any?>,
) : FlowCollector<Any?> {

    // Emits the previous value paired with the new one, then remembers the new one.
    override suspend fun emit(value: Any?) {
        val previous = previousHolder.element
        // Updated before emitting, so the next value pairs with this one even if downstream
        // throws.
        previousHolder.element = value
        downstream.emit(previous to value)
    }
}
