package tos.login

import app.auth.deviceid.GidSource
import app.prefs.ConsentDatastore
import auth.AuthApi
import auth.state.AuthState
import kotlinx.coroutines.flow.first

class LogInIfNeededUseCase(
    private val consentDatastore: ConsentDatastore,
    private val authApi: AuthApi,
    private val gidResolver: GidSource
) {

    /**
     * May suspend indefinitely: returns only after consent is granted, and logs in only from
     * LoggedOut, using the first emitted gid.
     */
    suspend operator fun invoke() {
        // Ensure we wait until data consent is granted
        consentDatastore.getDataConsent().first { it }

        // Ensure that we do not login twice
        if (authApi.getLoginState().value !is AuthState.LoggedOut) return

        val value = gidResolver.getGidFlow().first().value
        authApi.logInWithCode(value)
    }
}
