/*
 * Implements AuthApi by handing sign-in and user lookup to action objects and doing the token
 * refresh inline, with each call run on the IO dispatcher from dispatchers. The token services are
 * held as lazily resolved flows, and each use waits for the first service the flow emits. Refresh
 * reads the refresh token's type to choose the anonymous or the regular endpoint, wraps the new
 * pair in ParseResult.Success and turns any other throwable into ParseResult.Failure. Cancellation
 * is rethrown.
 */
package app.auth.repository

import app.di.AppDependencies
import app.result.ParseResult
import account.AccountDetailsMapper
import auth.GenericAuthTokenValidator
import model.SecureAndroidId
import result.Outcome
import auth.state.AuthTokens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import logging.Logger
import auth.state.AccountLookupResult
import net.solbeno.glaad.api.auth.model.SavedTokensAreNotValidException
import authservice.AuthService
import authservice.TokenService
import net.solbeno.glaad.api.auth.service.model.RefreshAnonymousTokenRequest
import net.solbeno.glaad.api.auth.service.model.RefreshTokenRequest

/**
 * authService is internal so that RecoverAnonymousTokenCoroutine can reach the same token service
 * through this repository.
 */
class AuthV2Repository internal constructor(
    internal val authService: dagger.Lazy<Flow<TokenService>>,
    internal val authBearerService: dagger.Lazy<Flow<AuthService>>,
    val tokenStore: AccountDetailsMapper,
    val tokenTypeResolver: GenericAuthTokenValidator,
    val dispatchers: AppDependencies
) : AuthApi {
    override suspend fun signIn(
        zid: String,
        deviceId: String,
        retryBlock: suspend () -> SecureAndroidId
    ): Outcome<AuthTokens> =
        AnonymousLoginAction(
            serviceProvider = this,
            retryBlock = retryBlock,
            deviceId = deviceId,
            adId = zid
        ).let {
            // The action is built in the caller's context, but its work runs on the IO dispatcher.
            withContext(dispatchers.ioDispatcher) { it() }
        }

    override suspend fun getUserDetails(): AccountLookupResult = FetchUserDetailsAction(this).let {
        withContext(dispatchers.ioDispatcher) { it() }
    }


    override suspend fun refreshAccessToken(refreshToken: String, anonymousId: String): ParseResult =
        withContext(dispatchers.ioDispatcher) {
            try {
                val tokenType = GenericAuthTokenValidator.parseTokenType(refreshToken)
                // first() suspends until the flow emits a service, so refresh waits until a
                // TokenService is available.
                val service = authService.get().first()
                // Any token type other than ANONYMOUS or SOLBENO throws
                // SavedTokensAreNotValidException, which the Throwable catch below turns into a
                // Failure.
                when (tokenType) {
                    AuthTokens.TokenType.ANONYMOUS -> service.refreshAnonymousToken(
                        RefreshAnonymousTokenRequest(
                            refreshToken,
                            anonymousId
                        )
                    )
                    AuthTokens.TokenType.SOLBENO -> service.refreshToken(RefreshTokenRequest(refreshToken))
                    else -> throw SavedTokensAreNotValidException()
                }.run {
                    // Inside run, this.refreshToken is the response's new token, not the
                    // refreshToken parameter, which it shadows.
                    ParseResult.Success(AuthTokens(accessToken, this.refreshToken))
                }
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation is not reported as a Failure.
                throw e
            } catch (e: Throwable) {
                ParseResult.Failure(e)
            }.also {
                // also runs on the result of the whole try expression, so both success and failure
                // are logged.
                Logger.log("Received RefreshTokenState: $it")
            }
        }
}
