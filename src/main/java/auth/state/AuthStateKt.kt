/*
 * Pulls the tokens out of any auth state and returns null only when logged out.
 */
package auth.state

fun AuthState.tokensOrNull(): AuthTokens? = when (this) {
    is AuthState.LoggedIn -> tokens
    AuthState.LoggedOut -> null
    is AuthState.UsingAnonymousAccount -> tokens
}
