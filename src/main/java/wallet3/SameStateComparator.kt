package wallet3

import app.wallet.WalletState
import app.wallet.WalletState.WalletError

/**
 * Treats two states as equal when both or neither of them are [WalletError].
 */
object SameStateComparator : (WalletState, WalletState) -> Boolean {

    /**
     * Two different errors count as equal, as do any two non-error states.
     */
    override fun invoke(old: WalletState, new: WalletState): Boolean =
        (old is WalletError) == (new is WalletError)
}
