/*
 * Holds the dependencies shared by the wallet auto-refresh and out-of-coins pipeline, which the
 * flow helper classes in this package read directly.
 */
package wallet3

import auth.AuthApi
import app.config2.ConfigRepository
import net.solbeno.glaad.api.wallet.usecase.RefreshWalletBalanceUseCase

internal class AutoRefreshWalletAndDetectOutOfWishCoinsEventsUseCase(
    val authApi: AuthApi,
    val tokenStore: ConfigRepository,
    val refresh: RefreshWalletBalanceUseCase,
    val walletCacheHolder: DetectOutOfWishCoinsEventUseCase,
    val refreshWalletUntilRewardReceived: WalletRefresher,
)
