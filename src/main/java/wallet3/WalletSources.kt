package wallet3

import auth.AuthApi
import app.wallet.cache.WalletCache

/**
 * Bundles the auth API and wallet cache so they travel as one value.
 */
class WalletSources(
    val authApi: AuthApi,
    val walletCache: WalletCache
)
