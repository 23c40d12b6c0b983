/*
 * Holds a single WalletCache, exposed as a read-only public property.
 */
package wallet3

import app.wallet.cache.WalletCache

class WalletCacheHolder2(
    val walletCache: WalletCache,
)
