/*
 * Lets callers get only the OffersAvailable states of a StateFlow. Collecting FilterIsInstanceFlow
 * collects the upstream through a FilterIsInstanceCollector, which drops every other value.
 */
package offerwall.ui

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import offerwall.OfferwallState.OffersAvailable

// same as kotlinx.coroutines.flow.filterIsInstance, just without the generics
fun StateFlow<*>.filterIsInstanceOfferwallState(): Flow<OffersAvailable> =
    FilterIsInstanceFlow(this)

internal class FilterIsInstanceFlow(
    private val upstream: StateFlow<*>
) : Flow<OffersAvailable> {
    override suspend fun collect(collector: FlowCollector<OffersAvailable>) {
        upstream.collect(FilterIsInstanceCollector(collector))
    }
}
