/*
 * Holds the wallet indicator's scale and its running animation job, and checks whether the balance
 * covers an amount.
 */
package wallet.components

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf

import wallet.model.WalletIndicatorState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import state.ConsentStatus
import state.MutableStateHolder

class WalletIndicatorStateHolder(
    val coroutineScope: CoroutineScope,
    val walletIndicatorState: State<WalletIndicatorState>,
    val offerwallStateHolder: MutableStateHolder,
) {
    /**
     * OnToppedUpAnimation writes this scale, moving it from 1 to startScale and back, then clears
     * animationJob.
     */
    val scale = mutableFloatStateOf(1f)
    var animationJob: Job? = null

    fun hasEnoughCoins(amount: Int): Boolean {
        // While the balance is still loading the check passes, so a purchase is not blocked before
        // the wallet is known.
        val hasEnoughCoins = when (val v = walletIndicatorState.value) {
            is WalletIndicatorState.Loaded -> v.balance >= amount
            is WalletIndicatorState.Loading -> true
        }
        // Ask for the offerwall unless another state is already pending.
        if (!hasEnoughCoins) {
            offerwallStateHolder.state.value = offerwallStateHolder.state.value ?: ConsentStatus.OUT_OF_COINS
        }
        return hasEnoughCoins
    }
}
