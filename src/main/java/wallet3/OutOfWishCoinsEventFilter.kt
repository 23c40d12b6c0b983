/*
 * Narrows an untyped wallet state flow to WalletAvailable states only, so later stages can cast
 * without checking.
 */
package wallet3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.wallet.WalletState

internal class OutOfWishCoinsEventFilter(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collection wraps the downstream collector, so filtering happens per collector.
        upstream.collect(OutOfWishCoinsEventFilterCollector(collector))
    }

    private class OutOfWishCoinsEventFilterCollector<T>(
        private val downstream: FlowCollector<T>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Loading or other non-available states are dropped silently.
            if (value is WalletState.WalletAvailable) {
                downstream.emit(value)
            }
        }
    }
}
