/*
 * Exchanges an anonymous id and secret for a new token pair through the repository's TokenService.
 * It returns Outcome.Success or Outcome.Failure.Error, logs either result and rethrows
 * cancellation.
 */
package app.auth.repository

import auth.state.AuthTokens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import logging.Logger
import net.solbeno.glaad.api.auth.service.RecoverTokenRequest
import result.Outcome

class RecoverAnonymousTokenCoroutine(
    private val repository: AuthV2Repository,
    private val anonymousId: String,
    private val anonymousSecret: String
) {

    suspend operator fun invoke(): Outcome<AuthTokens> = try {
        // Unlike AuthV2Repository's own methods, this does not switch dispatchers, so the request
        // runs in the caller's context.
        val service = repository.authService.get().first()
        val tokens = service.recoverAnonymousToken(
            RecoverTokenRequest(
                anonymousId,
                anonymousSecret
            )
        )
        Outcome.Success(
            AuthTokens(
                accessToken = tokens.accessToken,
                refreshToken = tokens.refreshToken
            )
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancellation propagates instead of becoming an error Outcome.
        throw e
    } catch (e: Throwable) {
        Outcome.Failure.Error<AuthTokens>(e)
    }.also {
        Logger.log("Recovered tokens result: $it")
    }
}
