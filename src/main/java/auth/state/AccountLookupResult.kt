/*
 * Represents an account lookup as either the account details that were found or the error that was
 * caught.
 */
package auth.state

import net.solbeno.glaad.api.auth.model.AccountDetails

sealed class AccountLookupResult {
    data class Available(val account: AccountDetails) : AccountLookupResult()

    data class LookupFailure(val error: Throwable) : AccountLookupResult() {
        /**
         * Prints as Failure, not LookupFailure.
         */
        override fun toString(): String = "Failure(error=$error)"
    }
}
