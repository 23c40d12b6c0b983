package app.auth.repository

import app.di.AppDependencies
import app.result.RefreshTokenState
import account.AccountDetailsMapper
import auth.GenericAuthTokenValidator
import auth.LoginResultSuspend
import auth.state.AuthTokens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.invoke
import kotlinx.coroutines.withContext
import logging.Logger
import net.solbeno.glaad.api.auth.model.SavedTokensAreNotValidException
import authservice.AuthService
import authservice.TokenService
import net.solbeno.glaad.api.auth.service.model.RefreshAnonymousTokenRequest
import net.solbeno.glaad.api.auth.service.model.RefreshTokenRequest

class AuthV2Repository(
    val authService: i5.a_2<Flow<TokenService>>,
    val authBearerService: i5.a_2<Flow<AuthService>>,
    val tokenStore: AccountDetailsMapper,
    val tokenTypeResolver: GenericAuthTokenValidator,
    private val dispatchers: AppDependencies
) : AuthApi {
    override suspend fun signIn(
        userName: String,
        password: String,
        progressReporter: LoginResultSuspend
    ) =
        AnonymousLoginAction(
            repository = this,
            loginResult = progressReporter,
            userName = userName,
            password = password
        ).let {
            dispatchers.ioDispatcher.invoke(it)
        }

    override suspend fun getUserDetails() = FetchUserDetailsAction(this).let {
        dispatchers.ioDispatcher.invoke(it)
    }


    /**
     * The refresh token's parsed type picks the endpoint. Only anonymous refresh also sends
     * anonymousId. Any other type throws SavedTokensAreNotValidException, which the catch below
     * turns into Failure.
     */
    override suspend fun refreshAccessToken(refreshToken: String, anonymousId: String): RefreshTokenState =
        withContext(dispatchers.ioDispatcher) {
            try {
                val tokenType = tokenTypeResolver.parseTokenType(refreshToken)
                val service = authService.get().first()
                when (tokenType) {
                    AuthTokens.TokenType.AnonymousAccount -> service.refreshAnonymousToken(
                        RefreshAnonymousTokenRequest(
                            refreshToken,
                            anonymousId
                        )
                    )
                    AuthTokens.TokenType.RegisteredAccount -> service.refreshToken(RefreshTokenRequest(refreshToken))
                    else -> throw SavedTokensAreNotValidException()
                }.run {
                    // `this.` is required: the parameter refreshToken shadows the response's
                    // field, so a bare name would return the old token.
                    RefreshTokenState.Success(AuthTokens(accessToken, this.refreshToken))
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not turned into a Failure result.
                throw e
            } catch (e: Throwable) {
                RefreshTokenState.Failure(e)
            }.also {
                // Runs for both Success and Failure, since it applies to the whole try/catch
                // result.
                Logger.log("Received RefreshTokenState: $it")
            }
        }
}
