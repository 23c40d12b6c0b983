/*
 * Signs in anonymously with the first gid and stable device id. On success it saves the tokens and
 * returns the state that logInWithStoredTokens produces. On failure it passes any error to
 * onError, emits LoggedOut on loginEvents and returns LoggedOut.
 */
package auth

import auth.state.AuthState
import kotlinx.coroutines.flow.first
import result.Outcome

class LogInAnonymousOrLogOutOnErrorSuspend(
    private val authApi: AuthV2Api,
    private val onError: (Throwable) -> Unit,
) {

    suspend operator fun invoke(): AuthState {
        val gid = authApi.gidResolver.getGidFlow().first().value
        val deviceId = authApi.deviceIdProvider.getStableIdFlow().first().value

        when (
            val result = authApi.loginApi
                .signIn(gid, deviceId) { authApi.deviceIdProvider.getDeviceIdFlow().first() }
        ) {
            is Outcome.Success -> authApi.authDatastore.saveAuthTokens(result.value)
            is Outcome.Failure -> {
                // The failure's error may be null, and then onError is not called.
                result.error?.let(onError)
                authApi.loginEvents.emit(AuthState.LoggedOut)
                return AuthState.LoggedOut
            }
        }

        return authApi.logInWithStoredTokens(onError)
    }
}
