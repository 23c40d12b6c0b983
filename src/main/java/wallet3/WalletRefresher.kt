/*
 * Calls the balance refresh use case, passing it retry settings and a BalanceThresholdFilter
 * predicate.
 */
package wallet3

import app.wallet.WalletState
import app.wallet.cache.WalletCache
import net.solbeno.glaad.api.wallet.usecase.RefreshWalletBalanceUseCase
import kotlin.time.Duration
import result.Outcome
import kotlin.time.Duration.Companion.seconds

class WalletRefresher(
    val walletCache: WalletCache,
    val refreshWallet: RefreshWalletBalanceUseCase
) {

    /**
     * The defaults are evaluated at each call, so state is the cache's current value. With offset
     * 1 and a known balance of 10, only counts of 11 or more pass. ignoreBackoff=false doubles the
     * factor to 2.0.
     */
    suspend fun refresh(
        timeout: Duration = 1.seconds,
        attempts: Int = 3,
        ignoreBackoff: Boolean = true,
        state: WalletState = walletCache.state.value,
        offset: Int = 1
    ): Outcome<Unit> =
        refreshWallet(
            maxRetries = attempts,
            initialDelay = timeout,
            backoffFactor = if (ignoreBackoff) 1.0 else 2.0,
            predicate = BalanceThresholdFilter(state, offset)
        )
}
