/*
 * Exposes the wallet cache that the out-of-coins detection reads.
 */
package wallet3

import app.wallet.cache.WalletCache

internal class DetectOutOfWishCoinsEventUseCase(val walletCache: WalletCache)
