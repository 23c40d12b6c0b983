/*
 * Wraps an untyped flow and, on collection, sends each upstream value through a collector that
 * forwards only OfferwallState.OffersAvailable items. All other values, null included, are
 * dropped.
 */
package offerwall.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import offerwall.OfferwallState

public class OfferwallStateFlowFilter(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Nothing runs until collect is called, and each call to collect starts a new collection
        // of upstream.
        upstream.collect(AdStateFilterCollector(collector))
    }

    // Passes on only the states that have offers available.
    private class AdStateFilterCollector(
        private val value: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(item: Any?) {
            if (item is OfferwallState.OffersAvailable) {
                value.emit(item)
            }
        }
    }
}
