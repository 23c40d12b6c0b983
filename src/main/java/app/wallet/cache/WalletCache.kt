/*
 * Keeps the wallet state shown to readers. walletState stores the last balance or error, isBusy
 * lays a refreshing indicator over it, and state merges the two into one StateFlow that starts
 * eagerly. markStale turns the current state into an error while keeping the last balance it knew.
 */
package app.wallet.cache

import app.ads3.FormattedCount
import app.wallet.WalletState
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class WalletCache {
    val walletState = MutableStateFlow<WalletState>(WalletState.RefreshingWallet)
    val isBusy: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * A refresh in progress has no balance, so it becomes WalletError(0). WalletAvailable(5)
     * becomes WalletError(5), and calling it again keeps 5.
     */
    fun markStale() = walletState.update {
        WalletState.WalletError(
            when (it) {
                is WalletState.RefreshingWallet -> FormattedCount(0)
                is WalletState.WalletAvailable -> it.balance
                is WalletState.WalletError -> it.lastBalance
            }
        )
    }

    /**
     * Replaces whatever state is stored, including an error, with an available balance.
     */
    fun setAmount(amount: Int) {
        walletState.value = WalletState.WalletAvailable(FormattedCount(amount))
    }

    /**
     * While isBusy is true this shows Refreshing whatever the stored state. Eager start with
     * walletState's current value means readers see a value immediately.
     */
    val state: StateFlow<WalletState> = combine(walletState, isBusy) { state, isBusy ->
        if (isBusy) {
            WalletState.RefreshingWallet
        } else {
            // isBusy only masks the stored state without changing it, so clearing isBusy brings
            // back the stored state unchanged.
            state
        }
    }.stateIn(
        scope = CoroutineScope(EmptyCoroutineContext),
        started = SharingStarted.Eagerly,
        initialValue = walletState.value
    )
}
