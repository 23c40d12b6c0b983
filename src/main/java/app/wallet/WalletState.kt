/*
 * Wallet phases: refreshing, holding a formatted balance, or errored while keeping the last known
 * balance.
 */
package app.wallet

import app.ads3.FormattedCount

sealed interface WalletState {
    data object RefreshingWallet : WalletState
    data class WalletAvailable(val balance: FormattedCount) : WalletState
    data class WalletError(val lastBalance: FormattedCount) : WalletState
}
