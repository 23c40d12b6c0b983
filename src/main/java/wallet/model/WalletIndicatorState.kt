package wallet.model

/**
 * What the wallet indicator shows: a spinner while the balance loads, else the balance.
 * [isPromoted] puts the "new offer" badge on it.
 */
sealed interface WalletIndicatorState {
    val isPromoted: Boolean

    data class Loading(override val isPromoted: Boolean) : WalletIndicatorState

    data class Loaded(override val isPromoted: Boolean, val balance: Int) : WalletIndicatorState
}

fun WalletIndicatorState.isBadgeVisible(): Boolean = isPromoted

/** One-off effects on the indicator. */
sealed interface WalletIndicatorEffect {
    data object ToppedUp : WalletIndicatorEffect
}
