package wallet3

import app.wallet.WalletState
import app.wallet.WalletState.WalletAvailable
import app.ads3.FormattedCount

/**
 * Accepts a count once it reaches the known balance plus [offset]; any count is accepted
 * when no balance is known.
 */
class BalanceThresholdFilter(private val state: WalletState, private val offset: Int) :
    (FormattedCount) -> Boolean {

    override operator fun invoke(count: FormattedCount): Boolean {
        val remoteBalance = count.count
        // With balance 10 and offset 1, a count of 11 passes and 10 fails.
        return state !is WalletAvailable || remoteBalance >= state.balance.count + offset
    }
}
