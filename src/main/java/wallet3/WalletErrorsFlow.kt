package wallet3

import flow.operators.c1_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.wallet.WalletState
import app.wallet.WalletState.Refreshing

/**
 * Passes on every wallet state except [Refreshing].
 */
class WalletErrorsFlow(private val upstream: c1_2<WalletState>) : Flow<WalletState> {

    override suspend fun collect(collector: FlowCollector<WalletState>) {
        upstream.collect(WalletErrorsCollector(collector))
    }

    class WalletErrorsCollector(private val downstream: FlowCollector<WalletState>) :
        FlowCollector<WalletState> {

        /**
         * Each state other than Refreshing is forwarded unchanged and in order. Suspending on the
         * downstream emit also holds back upstream collection.
         */
        override suspend fun emit(value: WalletState) {
            if (value !is Refreshing) {
                downstream.emit(value)
            }
        }
    }
}
