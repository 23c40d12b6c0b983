/*
 * Decides, for each auth state, whether to forward it or to refresh its tokens. A state with no
 * tokens, or with a non-blank refresh token and a valid access token, is emitted to the collector
 * unchanged. Otherwise refreshTokens runs on the IO dispatcher. If it throws, the error is logged,
 * saved tokens reported as invalid are cleared, and an anonymous sign-in is attempted with errors
 * ignored.
 */
package auth

import app.logging.Logger2
import auth.state.AuthState
import auth.state.tokensOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import net.solbeno.glaad.api.auth.model.SavedTokensAreNotValidException
import net.solbeno.glaad.api.auth.types.AuthTokensNotRefreshedException

class LoginStateSuspend(
    private val authApi: AuthV2Api,
) {

    suspend operator fun invoke(collector: FlowCollector<AuthState>, state: AuthState) {
        val reportError: (Throwable) -> Unit = { error ->
            Logger2.instance.error(AuthTokensNotRefreshedException(error))
        }
        val tokens = state.tokensOrNull()
        // A state without tokens, or with still valid tokens, is passed on unchanged
        if (tokens == null || (tokens.refreshToken.isNotBlank() && authApi.tokenValidator.isGenericTokenValid(tokens.accessToken))) {
            collector.emit(state)
            return
        }

        withContext(authApi.dispatchers.ioDispatcher) {
            try {
                return@withContext authApi.refreshTokens()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                reportError(error)
                if (error is SavedTokensAreNotValidException) {
                    authApi.authDatastore.clearAuthTokens()
                }
            }
            withContext(authApi.dispatchers.ioDispatcher) {
                LogInAnonymousOrLogOutOnErrorSuspend(authApi) {}.invoke()
            }
        }
    }
}
