/*
 * Exchanges a Google ID token for a login result and turns the server's error replies into the
 * next login step. quickLoginWithGoogle takes the first AuthService the flow emits, calls it on
 * the IO dispatcher, and wraps the tokens and the mapped user in CompleteLogin. Other failures go
 * to handleSocialLoginError. It sends a 403 to getReasonErrorOutcome and a 404 to
 * getActionErrorOutcome, which decode the error body with the mapper's session. Every other
 * failure becomes a plain Failure, so the caller gets a LoginAction rather than an exception,
 * cancellation aside.
 */
package app.auth.repository

import account.AccountDetailsMapper
import account.SessionWrapper
import app.di.AppDependencies
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import net.solbeno.glaad.api.auth.service.model.LoginWithGoogleRequest
import net.solbeno.glaad.api.auth.service.model.SocialLoginActionErrorResponse
import net.solbeno.glaad.api.auth.service.model.SocialLoginReasonErrorResponse
import retrofit2.HttpException
import authservice.AuthService
import auth.state.AuthTokens
import auth.state.LoginAction
import java.util.concurrent.CancellationException

/**
 * Logs in with a Google ID token through the bearer auth service and maps its error
 * responses to [LoginAction] states.
 */
class BearerAuthRepository internal constructor(
    internal val authService: Flow<AuthService>,
    val accountDetailsMapper: AccountDetailsMapper,
    val socialLoginErrorStateMapper: SessionWrapper,
    val dispatchers: AppDependencies,
) {

    /**
     * Both the service call and the user mapping run inside the try, so an exception from either
     * one ends up as a LoginAction from handleSocialLoginError.
     */
    suspend fun quickLoginWithGoogle(idToken: String): LoginAction {
        val response = withContext(dispatchers.ioDispatcher) {
                try {
                    // Provide quick login with details
                    // Access the first value
                    val authServiceInstance = authService.first()
                    val response = authServiceInstance.loginWithGoogleQuickSignup(
                        LoginWithGoogleRequest(idToken = idToken)
                    )
                    LoginAction.CompleteLogin(
                        tokens = AuthTokens(
                            accessToken = response.accessToken,
                            refreshToken = response.refreshToken
                        ),
                        user = accountDetailsMapper.toAccountDetails(response.user)
                    )
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine still stops, instead of being
                    // reported as a login Failure.
                    throw e
                } catch (error: Throwable) {
                    // Handle loading failures
                    handleSocialLoginError(error)
                }
            }
        // Send back the configured action
        timber.log.Timber.d("Received Google SocialLoginState: $response")
        return response
    }

    private fun handleSocialLoginError(error: Throwable): LoginAction {
        // Only HTTP 403 and 404 carry a body worth decoding; a 500 or a network exception becomes
        // a Failure that holds the original error.
        return if (error is HttpException && error.code() in listOf(403, 404)) {
            when (error.code()) {
                403 -> getReasonErrorOutcome(error)
                404 -> getActionErrorOutcome(error)
                else -> LoginAction.Failure(IllegalStateException("Unreachable error code"))
            }
        } else {
            LoginAction.Failure(error)
        }
    }

    // Maps a 403 error body to a login state.
    private fun getReasonErrorOutcome(error: HttpException): LoginAction =
        try {
            // A missing response or body gives null here, and runCatching also turns malformed
            // text into null, so both reach the "Missing error response body" Failure.
            val body = error.response()?.errorBody()?.string()
            val errorResponse = body?.let {
                runCatching {
                    socialLoginErrorStateMapper.session.decodeFromString(
                        SocialLoginReasonErrorResponse.serializer(),
                        it,
                    )
                }.getOrNull()
            }
            when {
                errorResponse == null ->
                    LoginAction.Failure(IllegalArgumentException("Missing error response body"))

                // Only this reason is recognised; when the body lacks an email, requireNotNull
                // throws and the outer catch returns that exception as a Failure.
                errorResponse.reason == "MARKED_FOR_DELETION" ->
                    LoginAction.RecoverAccount(requireNotNull(errorResponse.email))

                else -> LoginAction.Failure(IllegalStateException("Unknown reason"))
            }
        } catch (e: Exception) {
            // This catches failures while reading the body stream and the requireNotNull above.
            LoginAction.Failure(e)
        }

    // Maps a 404 error body to the next login step.
    private fun getActionErrorOutcome(error: HttpException): LoginAction =
        try {
            val body = error.response()?.errorBody()?.string()
            val errorResponse = body?.let {
                runCatching {
                    socialLoginErrorStateMapper.session.decodeFromString(
                        SocialLoginActionErrorResponse.serializer(),
                        it,
                    )
                }.getOrNull()
            }
            when {
                errorResponse == null ->
                    LoginAction.Failure(IllegalArgumentException("Missing error response body"))

                // Both next actions need flowId to carry on the flow; a null flowId ends in
                // Failure through the catch below.
                errorResponse.nextAction == "CREATE_EMAIL" ->
                    LoginAction.EnterEmail(requireNotNull(errorResponse.flowId))

                errorResponse.nextAction == "FINALISE_DETAILS" ->
                    LoginAction.EnterDetails(requireNotNull(errorResponse.flowId))

                else -> LoginAction.Failure(IllegalStateException("Unknown next action"))
            }
        } catch (e: Exception) {
            LoginAction.Failure(e)
        }
}
