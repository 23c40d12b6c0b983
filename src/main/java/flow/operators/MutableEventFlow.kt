/*
 * A shared event flow that can also be written to. It also exposes a live count of subscriptions
 * and a reset operation.
 */
package flow.operators

import kotlinx.coroutines.flow.SharedFlow as EventFlow
import kotlinx.coroutines.flow.StateFlow

interface MutableEventFlow<T> : EventFlow<T>, FlowCollector<T> {

    override suspend fun emit(value: T)

    fun tryEmit(value: T): Boolean

    val subscriptions: StateFlow<Int>

    fun reset()
}
