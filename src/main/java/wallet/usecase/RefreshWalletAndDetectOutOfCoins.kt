package wallet.usecase

import flowutil.pairwise
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import wallet3.AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase
import wallet3.WalletEventFilter
import wallet3.WalletEventFlatMapLatest

/**
 * On each change of the login state (logged out aside) refreshes the wallet, waits for a sign-up
 * reward where one is due, and emits once each time the balance runs out.
 */
class RefreshWalletAndDetectOutOfCoins internal constructor(
    private val dependencies: AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase,
) {
    operator fun invoke(): Flow<Any?> =
        WalletEventFilter(dependencies.authApi.getLoginState())
            .pairwise()
            .transformLatest { WalletEventFlatMapLatest(dependencies)(this, it) }
}
