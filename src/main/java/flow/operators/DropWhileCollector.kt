/*
 * Collector for a drop-while stage. Values are discarded while the predicate holds; the first
 * value that fails it, and every value after, passes through.
 */
package flow.operators

import kotlin.jvm.internal.Ref

/**
 * The flag is held in a Ref that may be shared. Once set it is not reset here, so the predicate
 * stops being called.
 */
class DropWhileCollector<T>(
    private val stopped: Ref.BooleanRef,
    private val downstream: FlowCollector<T>,
    private val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when {
            stopped.element -> downstream.emit(value)
            predicate(value) -> {}
            else -> {
                stopped.element = true
                downstream.emit(value)
            }
        }
    }
}
