/*
 * Suspends until the login state first emits a state carrying tokens.
 */
package app.auth2

import auth.AuthApi
import auth.state.tokensOrNull
import kotlinx.coroutines.flow.first

suspend fun AuthApi.awaitTokens() {
  getLoginState().first { it.tokensOrNull() != null }
}
