package net.solbeno.glaad.data.usecase

import app.auth.repository.AuthApi as AuthRepositoryApi
import app.auth.repository.AuthApiImpl
import auth.AuthApi
import auth.state.AccountLookupResult
import image.selection.ImageSelectionState
import java.io.IOException
import kotlinx.coroutines.flow.update
import net.solbeno.glaad.api.auth.model.AccountDetails
import xi.a_2

class AutoRefreshAccountDetailsUseCase(
    private val authApi: AuthApi,
    private val userSession: ImageSelectionState,
    fetcher: AuthApiImpl,
) {
    /**
     * Kept as the AuthRepositoryApi interface, so only that interface's members are used.
     */
    private val fetcher: AuthRepositoryApi = fetcher

    /**
     * Exceptions thrown by getUserDetails itself are not caught here and reach the caller.
     */
    suspend fun refresh() {
        val response = fetcher.getUserDetails()
        when (response) {
            is AccountLookupResult.LookupFailure -> {
                // A failed lookup is handed to a_2.c, not thrown, so refresh returns normally and
                // the session keeps its previous details.
                a_2.c(AccountDetailsNotRefreshedException(response.error))
            }

            is AccountLookupResult.Available -> {
                // Replaces the session's account details with a fresh copy of the fetched ones
                userSession.selectedRatio.update {
                    AccountDetails(
                        userId = response.account.userId,
                        userEmail = response.account.userEmail,
                        userHasPassword = response.account.userHasPassword,
                        userBirthday = response.account.userBirthday,
                        marketingConsent = response.account.marketingConsent,
                        grants = response.account.grants,
                        activeProfileId = response.account.activeProfileId,
                        userProfiles = response.account.userProfiles,
                    )
                }
            }
        }
    }

    /**
     * Keeps the lookup error as the cause.
     */
    class AccountDetailsNotRefreshedException(
        cause: Throwable,
    ) : IOException(
            "Failed to refresh account details!",
            cause,
        )
}
