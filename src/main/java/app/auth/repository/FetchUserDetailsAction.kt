package app.auth.repository

import kotlinx.coroutines.flow.first
import auth.state.AccountLookupResult
import java.util.concurrent.CancellationException

/**
 * This class performs a lookup on the user details from the server.
 *
 * @param serviceProvider provides the bearer auth service and the account details mapper
 */
class FetchUserDetailsAction(
    val serviceProvider: AuthV2Repository
) {
    /**
     * Performs a network request to fetch user details that are stored on the server.
     * @return an [AccountLookupResult] with the details of the user or an error
     */
    suspend operator fun invoke(): AccountLookupResult {
        // authBearerService and tokenStore are members of serviceProvider.
        return with(serviceProvider) {
            val result = try {
                val response = authBearerService
                    .get()
                    .first()
                    .getUserDetails()
                // A throw from the mapping is caught below as a LookupFailure, the same as a
                // network error.
                AccountLookupResult.Available(account = tokenStore.toAccountDetails(response))
            } catch (error: CancellationException) {
                // Cancellation is rethrown so it stops the caller instead of becoming a
                // LookupFailure.
                throw error
            } catch (error: Throwable) {
                // Any other failure becomes a lookup failure.
                AccountLookupResult.LookupFailure(error)
            }
            // Return the configured result
            timber.log.Timber.d("Received UserDetailsState: $result")
            result
        }
    }
}
