package logout

import auth.AuthApi
import auth.state.AuthState

/**
 * Log out is offered only to a user logged in with an account; an anonymous session has nothing to
 * leave.
 */
class AuthEligibleUserAndBackendEnabledCondition(private val authApi: AuthApi) {
    val isAuthAvailable: suspend () -> Boolean = { authApi.getLoginState().value is AuthState.LoggedIn }
}
