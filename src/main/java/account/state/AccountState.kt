/*
 * Models the account screen as one of three states: loading, showing loaded account details, or
 * suggesting login with a reward.
 */
package account.state

import app.ads3.FormattedCount
import net.solbeno.glaad.api.auth.model.AccountDetails

sealed interface AccountState {
    data object LoadingAccount : AccountState
    data class ShowingAccount(
        val details: AccountDetails,
    ) : AccountState

    data class SuggestingToLogIn(
        val reward: FormattedCount,
    ) : AccountState
}
