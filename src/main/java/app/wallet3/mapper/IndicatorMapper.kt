package app.wallet3.mapper

import app.wallet.WalletState
import wallet.model.WalletIndicatorState

/** Maps the cached wallet state and the promotion flag to what the wallet indicator shows. */
class IndicatorMapper {
    operator fun invoke(walletState: WalletState, isPromoted: Boolean): WalletIndicatorState =
        // A wallet in error still has its last balance, so it shows as loaded.
        when (walletState) {
            is WalletState.RefreshingWallet -> WalletIndicatorState.Loading(isPromoted)
            is WalletState.WalletAvailable -> WalletIndicatorState.Loaded(isPromoted, walletState.balance.count)
            is WalletState.WalletError -> WalletIndicatorState.Loaded(isPromoted, walletState.lastBalance.count)
        }
}
