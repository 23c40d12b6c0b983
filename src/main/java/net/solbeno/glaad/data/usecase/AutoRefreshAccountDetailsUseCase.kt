/*
 * Keeps the session's account details in step with the login state. invoke collects the
 * login-state flow and hands each emitted state to a fresh AutoRefreshAccountDetailsCollector
 * built around this use case. refresh fetches the details through the repository and either logs a
 * wrapped failure or writes a copy into userSession.selectedRatio.
 */
package net.solbeno.glaad.data.usecase

import app.auth.repository.AuthApi as AuthRepositoryApi
import app.account.AutoRefreshAccountDetailsCollector
import app.auth.repository.AuthV2Repository
import auth.AuthApi
import auth.state.AccountLookupResult
import image.selection.ImageSelectionState
import java.io.IOException
import kotlinx.coroutines.flow.update
import net.solbeno.glaad.api.auth.model.AccountDetails
import timber.log.Timber

class AutoRefreshAccountDetailsUseCase(
    private val authApi: AuthApi,
    val userSession: ImageSelectionState,
    fetcher: AuthV2Repository,
) {
    /**
     * Stores the constructor's AuthV2Repository under the AuthRepositoryApi type, so refresh
     * reaches it only through that type's members.
     */
    private val fetcher: AuthRepositoryApi = fetcher

    /**
     * Started by AuthAppHook: refreshes the details on each logged-in state, clears them otherwise.
     */
    suspend operator fun invoke() {
        // collect suspends the caller for as long as the login-state flow keeps emitting.
        authApi.getLoginState().collect { AutoRefreshAccountDetailsCollector(this)(it) }
    }

    suspend fun refresh() {
        val response = fetcher.getUserDetails()
        when (response) {
            is AccountLookupResult.LookupFailure -> {
                // The failure is only logged, never thrown, and the session's current details stay
                // as they were.
                Timber.e(AccountDetailsNotRefreshedException(response.error))
            }

            is AccountLookupResult.Available -> {
                // Replaces the session's account details with a fresh copy of the fetched ones
                userSession.selectedRatio.update {
                    // update sets the value atomically and discards whatever was stored before.
                    AccountDetails(
                        userId = response.account.userId,
                        email = response.account.email,
                        hasPassword = response.account.hasPassword,
                        birthday = response.account.birthday,
                        marketingConsent = response.account.marketingConsent,
                        grants = response.account.grants,
                        activeProfileId = response.account.activeProfileId,
                        profiles = response.account.profiles,
                    )
                }
            }
        }
    }

    /**
     * Wraps the lookup error as the cause of an IOException with a fixed message, for logging.
     */
    class AccountDetailsNotRefreshedException(
        cause: Throwable,
    ) : IOException(
            "Failed to refresh account details!",
            cause,
        )
}
