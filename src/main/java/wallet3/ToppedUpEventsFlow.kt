package wallet3

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.wallet.WalletState
import app.wallet.WalletState.WalletAvailable

/**
 * Wraps the state flow so that collectors see only WalletAvailable states. Every other state is dropped
 * without any signal.
 */
class ToppedUpEventsFlow(private val upstream: StateFlow<WalletState>) : Flow<WalletState> {

    override suspend fun collect(collector: FlowCollector<WalletState>) {
        upstream.collect(ToppedUpEventsCollector(collector))
    }

    class ToppedUpEventsCollector(private val downstream: FlowCollector<WalletState>) :
        FlowCollector<WalletState> {

        override suspend fun emit(value: WalletState) {
            // WalletBalanceFlow casts each value to WalletAvailable, so it depends on this check.
            if (value is WalletAvailable) {
                downstream.emit(value)
            }
        }
    }
}
