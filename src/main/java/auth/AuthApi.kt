/*
 * Defines the authentication operations: logging in, restoring a session, logging out, and
 * observing the current authentication state.
 */
package auth

import auth.state.AuthState
import auth.state.AuthTokens
import kotlinx.coroutines.flow.StateFlow

interface AuthApi {

    suspend fun logOut(refreshToken: String)

    fun getLoginState(): StateFlow<AuthState>

    suspend fun logInWithCode(code: String): AuthState

    suspend fun logIn(tokens: AuthTokens): AuthState

    suspend fun restoreSession(token: String): AuthState
}
