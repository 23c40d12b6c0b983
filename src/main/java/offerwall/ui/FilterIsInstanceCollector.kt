/*
 * Forwards downstream only values that are OffersAvailable, silently dropping all others, null
 * included.
 */
package offerwall.ui

import kotlinx.coroutines.flow.FlowCollector
import offerwall.OfferwallState.OffersAvailable

internal class FilterIsInstanceCollector(
    private val downstream: FlowCollector<OffersAvailable>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is OffersAvailable) {
            downstream.emit(value)
        }
    }
}
