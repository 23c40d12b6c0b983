/*
 * Triggers a wallet balance refresh when the wallet event flow starts.
 */
package wallet3

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshWalletBalanceCollector(private val useCaseDependencies: AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        useCaseDependencies.refresh()
    }
}
