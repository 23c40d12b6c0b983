/*
 * Implements authentication by keeping tokens in a datastore and publishing the authentication
 * state as an eagerly shared StateFlow. The login, restore and refresh paths save or read tokens,
 * classify the stored access token, and emit the result into a shared event flow. The state
 * pipeline then re-reads storage for each event that is not a logout. Logout clears the stored
 * tokens, then attempts anonymous login, emitting LoggedOut if anything fails. Refresh throws
 * unless storage holds a refresh token and the new access token passes validation.
 */
package auth

import app.auth.AuthRepository
import app.auth.deviceid.DeviceIdSources
import app.auth.deviceid.GidSource
import app.auth.repository.AuthV2Repository
import app.auth.repository.AuthApi as RepositoryAuthApi
import app.di.AppDependencies
import app.result.ParseResult
import auth.state.AuthState
import auth.state.AuthTokens
import auth.state.tokensOrNull
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import logging.Logger
import net.solbeno.glaad.api.auth.types.LogInFailedException
import net.solbeno.glaad.api.auth.types.SavedAuthTokensNotParsedException

class AuthV2Api(
    internal val dispatchers: AppDependencies,
    loginApi: AuthV2Repository,
    internal val authDatastore: AuthRepository,
    internal val deviceIdProvider: DeviceIdSources,
    internal val tokenValidator: GenericAuthTokenValidator,
    internal val gidResolver: GidSource,
) : AuthApi {

    /**
     * The constructor's AuthV2Repository is kept under the repository's AuthApi type, and
     * refreshTokens calls refreshAccessToken through it.
     */
    internal val loginApi: RepositoryAuthApi = loginApi

    /**
     * This flow has no replay or buffer, so emit suspends until the eagerly started state
     * collector receives the event.
     */
    internal val loginEvents = MutableSharedFlow<AuthState>()

    /**
     * mapLatest cancels an unfinished storage read when a newer event arrives. stateIn with
     * Eagerly starts collecting at construction in its own IO scope, so a state exists before
     * anyone subscribes.
     */
    private val loginState: StateFlow<AuthState> = loginEvents
        .mapLatest { loginEvent ->
            // Every event other than a logout is re-read from the stored tokens
            if (loginEvent is AuthState.LoggedOut) {
                loginEvent
            } else {
                getLoginStateFromStoredTokens()
            }
        }
        .transform { LoginStateSuspend(this@AuthV2Api)(this, it) }
        .onEach { LoginStateLogger()(it) }
        .onStart { emit(AuthState.LoggedOut) }
        .flowOn(dispatchers.ioDispatcher)
        .stateIn(
            CoroutineScope(dispatchers.ioDispatcher),
            SharingStarted.Eagerly,
            initialValue = AuthState.LoggedOut,
        )

    override suspend fun logOut(refreshToken: String) = withContext(dispatchers.ioDispatcher) {
        try {
            authDatastore.clearAuthTokens()
            withContext(dispatchers.ioDispatcher) {
                // Because the tokens were cleared first, a null device ID here yields LoggedOut.
                // The returned state is discarded either way.
                logInAnonymousOrLogOutOnError { error ->
                    Logger.error(LogInFailedException(error, refreshToken, "Anonymous"))
                }
            }
            // The function must return Unit in both branches, and the catch branch already returns
            // Unit from emit.
            Unit
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (throwable: Throwable) {
            // Any non-cancellation failure, including one from clearing the tokens, ends in an
            // explicit LoggedOut event.
            loginEvents.emit(AuthState.LoggedOut)
        }
    }

    override fun getLoginState() = loginState

    override suspend fun logInWithCode(code: String): AuthState = withContext(dispatchers.ioDispatcher) {
        // A non-empty code takes the anonymous path. An empty code refreshes instead, and any
        // IllegalStateException thrown by refreshTokens propagates to the caller uncaught.
        val authState = if (!code.isEmpty()) {
            logInAnonymousOrLogOutOnError { error ->
                Logger.error(LogInFailedException(error, code, "Anonymous"))
            }
        } else {
            refreshTokens()
        }
        authState
    }

    override suspend fun logIn(tokens: AuthTokens) = withContext(dispatchers.ioDispatcher) {
        authDatastore.saveAuthTokens(tokens)
        // The empty callback means a read or classification error silently becomes LoggedOut.
        logInWithStoredTokens {}
    }

    /**
     * The token is used only in the error log; the state is always taken from storage.
     */
    override suspend fun restoreSession(token: String): AuthState = logInWithStoredTokens { parseError ->
        Logger.error(SavedAuthTokensNotParsedException(parseError, token))
    }

    private suspend fun getLoginStateFromStoredTokens(): AuthState {
        return authDatastore.getAuthTokens().run {
            // Only the last character of each token is logged.
            Logger.info("Auth: Token read from storage ${accessToken.lastOrNull()}, ${refreshToken.lastOrNull()}")
            // The access token's type selects the state, for example ANONYMOUS gives
            // UsingAnonymousAccount holding the same tokens, and UNKNOWN gives LoggedOut.
            when (GenericAuthTokenValidator.parseTokenType(this.accessToken)) {
                AuthTokens.TokenType.SOLBENO -> AuthState.LoggedIn(this)

                AuthTokens.TokenType.ANONYMOUS -> AuthState.UsingAnonymousAccount(this)

                AuthTokens.TokenType.UNKNOWN -> AuthState.LoggedOut
            }
        }
    }

    private suspend fun logInAnonymousOrLogOutOnError(onError: (Throwable) -> Unit): AuthState {
        // first() waits for the device-ID flow's first emission. A null ID skips the anonymous
        // login entirely.
        return when (deviceIdProvider.getStableIdFlow().first().value) {
            null -> AuthState.LoggedOut
            else -> {
                LogInAnonymousOrLogOutOnErrorSuspend(this, onError)()
            }
        }
    }

    internal suspend fun logInWithStoredTokens(parseError: (Throwable) -> Unit): AuthState = withContext(dispatchers.ioDispatcher) {
        try {
            val tokensFromStore = getLoginStateFromStoredTokens()
            // The state pipeline re-reads storage for this event rather than using the emitted
            // value.
            loginEvents.emit(tokensFromStore)
            tokensFromStore
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (throwable: Throwable) {
            parseError.invoke(throwable)
            AuthState.LoggedOut
        }
    }


    internal suspend fun refreshTokens(): AuthState {
        Logger.info("Auth: Attempting to refresh auth tokens")
        // A state without tokens, such as LoggedOut, fails here.
        val refreshToken = getLoginStateFromStoredTokens()
            .tokensOrNull()
            ?.refreshToken ?: throw IllegalStateException("Empty refresh token")
        Logger.info("Auth: Refreshing access token with refresh token")
        // Unlike the anonymous path, a null device ID is still passed on to the refresh request.
        val deviceId = deviceIdProvider.getStableIdFlow().first().value
        return when (val tokens = loginApi.refreshAccessToken(refreshToken, deviceId)) {
            is ParseResult.Success -> {
                if (tokenValidator.isGenericTokenValid(tokens.tokens.accessToken)) {
                    authDatastore.saveAuthTokens(tokens.tokens)
                    // This publishes the state classified from storage, while the caller receives
                    // LoggedIn with the fresh tokens.
                    logInWithStoredTokens {}
                    Logger.info("Auth: Tokens successfully refreshed")
                    AuthState.LoggedIn(tokens.tokens)
                } else {
                    throw IllegalStateException("Refreshed access token is invalid")
                }
            }

            is ParseResult.Failure -> {
                throw IllegalStateException("Auth: Failed to refresh access token")
            }
        }
    }
}
