package wallet3

import auth.AuthApi
import app.wallet.cache.WalletCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

/**
 * Bundles the auth API and wallet cache so they travel as one value.
 */
class WalletSources(
    val authApi: AuthApi,
    val walletCache: WalletCache
) {
    /** Emits each time the balance goes up, while signed in. */
    fun toppedUpEvents(): Flow<Any?> =
        authApi.getLoginState().transformLatest { WalletToppedUpFlatMapLatest(this@WalletSources)(this, it) }
}
