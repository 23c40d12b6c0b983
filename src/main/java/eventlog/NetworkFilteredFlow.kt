/*
 * Wraps a network-status flow so that collectors receive only Available statuses. Each collect
 * call collects the upstream afresh and routes every value through a FilteringCollector, which
 * forwards matching values to the downstream collector. Nothing is stored between values or
 * between calls.
 */
package eventlog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.network.NetworkStatusProvider

class NetworkFilteredFlow(
    private val upstream: Flow<NetworkStatusProvider.NetworkStatus>,
) : Flow<NetworkStatusProvider.NetworkStatus> {
    override suspend fun collect(collector: FlowCollector<NetworkStatusProvider.NetworkStatus>) {
        upstream.collect(FilteringCollector(collector))
    }

    // Passes on only the statuses that report an available network.
    class FilteringCollector(
        private val downstream: FlowCollector<NetworkStatusProvider.NetworkStatus>,
    ) : FlowCollector<NetworkStatusProvider.NetworkStatus> {
        override suspend fun emit(value: NetworkStatusProvider.NetworkStatus) {
            // Other statuses are dropped rather than mapped, so downstream never sees a loss of
            // network.
            if (value is NetworkStatusProvider.NetworkStatus.Available) {
                downstream.emit(value)
            }
        }
    }
}
