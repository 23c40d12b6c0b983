/*
 * Three session states; both signed-in variants carry tokens, and only LoggedOut has none.
 */
package auth.state

sealed class AuthState {
    data class LoggedIn(
        val tokens: AuthTokens,
    ) : AuthState()

    data object LoggedOut : AuthState()

    data class UsingAnonymousAccount(
        val tokens: AuthTokens,
    ) : AuthState()
}
