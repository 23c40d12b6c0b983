/*
 * For one auth event, builds the flow of wallet events. It first refreshes the wallet balance. It
 * then watches the cache for the moment coins run out and, at the same time, tries to collect a
 * sign-up reward.
 */
package wallet3

import auth.state.AuthState
import flowutil.pairwise
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

internal class WalletEventFlatMapLatest(private val useCaseDependencies: AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Pair<AuthState, *>) {
        val event = value.first
        val stateFlow = useCaseDependencies.walletCacheHolder.walletCache.state
        // Pairs of (previous, current) "balance is zero" flags
        val outOfWishCoinsPairs = OutOfWishCoinsEventMapper(OutOfWishCoinsEventFilter(stateFlow))
            .distinctUntilChanged()
            .pairwise()
        // Merge collects both flows concurrently. The reward flow emits nothing itself and only
        // runs its side effect.
        val merged = merge(
            OutOfWishCoinsPairFilter(outOfWishCoinsPairs),
            flow<Any?> {
                SignUpRewardReceiver(event, useCaseDependencies).tryReceiveSignUpReward()
            },
        )
        collector.emitAll(
            merged.onStart {
                RefreshWalletBalanceCollector(useCaseDependencies).invoke(this)
            }
        )
    }
}
