/*
 * Maps each available wallet state to a flag that is true when its balance is zero. It reads only
 * from OutOfWishCoinsEventFilter, which is what makes the unchecked cast below hold.
 */
package wallet3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.ads3.FormattedCount
import app.wallet.WalletState

internal class OutOfWishCoinsEventMapper(private val upstream: OutOfWishCoinsEventFilter) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(OutOfWishCoinsEventMapperCollector(collector))
    }

    private class OutOfWishCoinsEventMapperCollector<T>(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast relies on the upstream filter passing only WalletAvailable values.
            val balance = (value as WalletState.WalletAvailable).balance
            // Relies on FormattedCount equality, so only a count of exactly zero gives true.
            val isOutOfWishCoins = balance == FormattedCount(0)
            downstream.emit(isOutOfWishCoins)
        }
    }
}
