package wallet.usecase

import auth.state.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.transformLatest
import wallet3.AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase
import wallet3.WalletEventFilter
import wallet3.WalletEventFlatMapLatest

/**
 * On each change of the login state (logged out aside), the first included, refreshes the wallet,
 * waits for a sign-up reward where one is due, and emits once each time the balance runs out.
 */
class RefreshWalletAndDetectOutOfCoins internal constructor(
    private val dependencies: AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase,
) {
    operator fun invoke(): Flow<Any?> =
        WalletEventFilter(dependencies.authApi.getLoginState())
            // (current, previous) pairs; the first state has no previous one
            .runningFold(null as Pair<AuthState, AuthState?>?) { pair, state -> state to pair?.first }
            .filterNotNull()
            .transformLatest { WalletEventFlatMapLatest(dependencies)(this, it) }
}
