package app.auth.repository

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import model.SecureAndroidId
import net.solbeno.glaad.api.auth.service.model.LoginAnonymousRequest
import result.Outcome
import retrofit2.HttpException
import auth.state.AuthTokens
import java.util.concurrent.CancellationException

/**
 * This class performs a login request using the supplied device and ad info.
 *
 * @param serviceProvider provides the auth service and the dispatchers
 * @param retryBlock invoked when the login fails with a 409 conflict. It supplies the ID
 * used to recover the tokens.
 * @param deviceId the ID of the current device
 */
class AnonymousLoginAction(
    val serviceProvider: AuthV2Repository,
    val retryBlock: suspend () -> SecureAndroidId,
    val deviceId: String,
    val adId: String,
) {
    /**
     * Performs an anonymous login.
     * @return an [Outcome] with the resulting [AuthTokens]
     */
    suspend operator fun invoke(): Outcome<AuthTokens> {
        return with(serviceProvider) {
            val result: Outcome<AuthTokens> = try {
                // Access the service provider
                val response = authService
                    .get()
                    .first()
                    .loginAnonymous(LoginAnonymousRequest(
                        zid = adId,
                        deviceId = deviceId,
                    ))
                Outcome.Success(
                    AuthTokens(
                        accessToken = response.accessToken,
                        refreshToken = response.refreshToken
                    )
                )
            } catch (error: CancellationException) {
                // Cancellation is rethrown and never treated as a login failure.
                throw error
            } catch (error: Throwable) {
                // A 409 conflict is recovered with the ID supplied by the retry block
                if (error is HttpException && error.code() == 409) {
                    // retryBlock runs only on a 409. Its result is the previous ID passed to the
                    // recovery step.
                    val androidId = retryBlock().value
                    // The recovery request runs on the IO dispatcher. It runs inside the catch
                    // clause, so anything thrown by retryBlock or recovery is not caught here and
                    // propagates to the caller.
                    withContext(dispatchers.ioDispatcher) {
                        RecoverAnonymousTokenCoroutine(
                            repository = serviceProvider,
                            anonymousId = androidId,
                            anonymousSecret = deviceId
                        )()
                    }
                } else {
                    // Deliver the error outcome
                    Outcome.Failure.ThrowableFailure(error)
                }
            }
            // Log and return the result.
            timber.log.Timber.d("Received Anonymous Login state: $result")
            // Success, a ThrowableFailure and the recovered outcome all pass through this same
            // log-and-return path.
            result
        }
    }
}
