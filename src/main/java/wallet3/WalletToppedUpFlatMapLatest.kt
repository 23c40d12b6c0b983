/*
 * Turns wallet cache states into successive balance pairs and forwards only the pairs where the
 * balance rose to the given collector.
 */
package wallet3

import auth.state.AuthState
import flowutil.pairwise
import kotlinx.coroutines.flow.FlowCollector

internal class WalletToppedUpFlatMapLatest(private val dependencies: WalletSources) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: AuthState) {
        val stateFlow = dependencies.walletCache.state
        val uninterrupted = ToppedUpEventsFlow(stateFlow)
        // Pairs of (previous, current) balances
        val balanceFlow = WalletBalanceFlow(uninterrupted).pairwise()
        balanceFlow.collect(WalletToppedUpFilter(collector))
    }
}
