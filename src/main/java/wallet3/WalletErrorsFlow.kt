package wallet3

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.wallet.WalletState
import app.wallet.WalletState.RefreshingWallet

/**
 * Passes on every wallet state except [RefreshingWallet].
 */
class WalletErrorsFlow(private val upstream: StateFlow<WalletState>) : Flow<WalletState> {

    override suspend fun collect(collector: FlowCollector<WalletState>) {
        upstream.collect(WalletErrorsCollector(collector))
    }

    class WalletErrorsCollector(private val downstream: FlowCollector<WalletState>) :
        FlowCollector<WalletState> {

        /**
         * Each state other than RefreshingWallet is forwarded unchanged and in order. Suspending on the
         * downstream emit also holds back upstream collection.
         */
        override suspend fun emit(value: WalletState) {
            if (value !is RefreshingWallet) {
                downstream.emit(value)
            }
        }
    }
}
