package login

import app.auth.repository.BearerAuthRepository
import auth.AuthApi
import auth.state.LoginAction

/**
 * Logs in with a Google ID token: the backend's tokens become the app's session.
 */
class TokenLoginRepository(
    private val bearerAuthRepository: BearerAuthRepository,
    private val authApi: AuthApi,
) {
    /**
     * Only a completed login succeeds; the other next steps have no screens in the app.
     */
    suspend fun login(token: String): TokenLoginResult =
        when (val action = bearerAuthRepository.quickLoginWithGoogle(token)) {
            is LoginAction.CompleteLogin -> {
                authApi.logIn(action.tokens)
                TokenLoginResult.SUCCESS
            }
            else -> TokenLoginResult.FAILED
        }

    enum class TokenLoginResult { FAILED, SUCCESS }
}
