/*
 * Maps each state from ToppedUpEventsFlow to that state's balance, so collectors receive
 * FormattedCount values in upstream order.
 */
package wallet3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.wallet.WalletState
import app.wallet.WalletState.WalletAvailable
import app.ads3.FormattedCount

class WalletBalanceFlow(private val upstream: ToppedUpEventsFlow) : Flow<FormattedCount> {

    override suspend fun collect(collector: FlowCollector<FormattedCount>) {
        upstream.collect(WalletBalanceCollector(collector))
    }

    class WalletBalanceCollector(private val downstream: FlowCollector<FormattedCount>) :
        FlowCollector<WalletState> {

        override suspend fun emit(value: WalletState) {
            // The cast holds because ToppedUpEventsFlow forwards only WalletAvailable states.
            downstream.emit(
                (value as WalletAvailable).balance
            )
        }
    }
}
